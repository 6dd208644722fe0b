/*
 * On each attribution change, calls sdk.initPlusPlugin, hands sdk.activity and the map to
 * NorvirixPro, then forwards to sdk.attributionCallback.
 */
package com.project.luqiusocore;

import java.util.HashMap;

/**
 * 归因回调转发器
 * 在转发到下游回调之前，先初始化插件并通知 NorvirixPro。
 */
public final class AttributionNotifier implements NorvirixAnalyticsSDK.NorvirixAttributionChangedCallback {
    public final NorvirixAnalyticsSDK sdk;

    public AttributionNotifier(NorvirixAnalyticsSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onNorvirixAttributionChanged(HashMap attrMap) {
        sdk.initPlusPlugin();
        NorvirixPro.shareInstance().NorvirixOnInitPro(sdk.activity, attrMap);
        // Forwarding happens only when a downstream callback is set, and always after the plugin
        // and NorvirixPro steps.
        if (sdk.attributionCallback != null) {
            sdk.attributionCallback.onNorvirixAttributionChanged(attrMap);
        }
    }
}
