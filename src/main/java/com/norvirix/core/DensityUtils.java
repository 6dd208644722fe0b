/*
 * Converts dp to pixels with the display density, rounding: 60 dp at density 1.5 gives 90.
 */
package com.norvirix.core;

import android.content.Context;

public class DensityUtils {
    public static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
