/*
 * Bundle of the SDK instance, Android context and init callback. ConsentCollector reads all three
 * to call sdk.startInitPipeline once consent is gathered.
 */
package com.project.luqiusocore;

import android.content.Context;

/**
 * 初始化上下文类
 * 保存 SDK 初始化所需的 SDK 实例、上下文与回调。
 */
public final class InitializationContext implements InitStateHolder {
    public final NorvirixAnalyticsSDK sdk;
    public final Context context;
    public final NorvirixAnalyticsSDK.NorvirixInitializationCallback callback;

    public InitializationContext(Context context,
                          NorvirixAnalyticsSDK.NorvirixInitializationCallback callback,
                          NorvirixAnalyticsSDK sdk) {
        this.sdk = sdk;
        this.context = context;
        this.callback = callback;
    }
}
