package com.project.luqiusocore;

import android.content.Context;

/**
 * 打开 SDK 使用的 SharedPreferences。
 */
public final class SdkPreferences {
    /**
     * Opens the "NorvirixAnalyticsSDK" file in private mode but keeps no reference to it.
     */
    public SdkPreferences(Context context) {
        context.getSharedPreferences("NorvirixAnalyticsSDK", Context.MODE_PRIVATE);
    }
}
