/*
 * Builds the parameter map describing the device and SDK setup. It stores model and user agent
 * from the arguments, the manufacturer capitalized through the SDK, the network type, VPN and
 * proxy flags as integer strings, fixed version, attribution and mediation labels, and the channel
 * from the game config's SDK token.
 */
package com.project.luqiusocore;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

public final class SdkParamsMap extends HashMap<String, Object> {
    // 构造 SDK 参数映射，包含设备信息、设备入网类型等
    public SdkParamsMap(NorvirixAnalyticsSDK sdk, String model, Context context, String userAgent) {
        this.put("model", model);
        this.put("band", NorvirixAnalyticsSDK.capitalizeViaSdk(sdk, Build.MANUFACTURER));
        this.put("network", NorvirixAnalyticsSDK.getNetworkType(sdk, context));
        // The int results are stored as decimal strings; for example, 1 becomes "1".
        this.put("is_vpn", Integer.toString(sdk.luqiusoisVpn(context)));
        this.put("is_proxy", Integer.toString(sdk.luqiusoisProxy(context)));
        this.put("version", "0.0.21");
        // Stored as "true" or "false", taken from gameConfig.isDebug().
        this.put("debug", Boolean.toString(sdk.gameConfig.isDebug()));
        this.put("attr_name", "adjust");
        this.put("attr_version", "0.0.21");
        this.put("base_version", "0.0.21");
        this.put("ad_mediation_type", "max");
        this.put("ad_mediation_version", "0.0.0");
        // sdk.gameConfig must be non-null, since it is read here and for the debug flag.
        this.put("channel", sdk.gameConfig.getSdkToken());
        this.put("adtag", "");
        this.put("ua", userAgent);
        this.put("start_config", "");
        this.put("sdktype", "norvirix");
    }
}
