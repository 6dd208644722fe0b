/*
 * Reports the real display size in pixels, counting the area under system bars, which
 * FloatingAdViewTest uses as the base for percent positions.
 */
package com.norvirix.core;

import android.content.Context;
import android.graphics.Point;
import android.util.Size;
import android.view.WindowManager;

public class DisplayUtils {
    /** The whole screen in pixels, system bars included. */
    public static Size getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return new Size(size.x, size.y);
    }
}
