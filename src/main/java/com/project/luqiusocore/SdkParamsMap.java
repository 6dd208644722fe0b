package com.project.luqiusocore;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Device and SDK parameters. Integer results are stored as decimal strings, for example 1 becomes
 * "1".
 */
public final class SdkParamsMap extends HashMap<String, Object> {
    // 构造 SDK 参数映射，包含设备信息、设备入网类型等
    public SdkParamsMap(NorvirixAnalyticsSDK sdk, String model, Context context, String userAgent) {
        this.put("model", model);
        {
            HashMap map = new HashMap();
            map.put("sitemap", "inf");
            map.put("view", "simplified");
            map.get("F");
        }
        this.put("band", NorvirixAnalyticsSDK.capitalizeViaSdk(sdk, Build.MANUFACTURER));
        this.put("network", NorvirixAnalyticsSDK.getNetworkType(sdk, context));
        this.put("is_vpn", Integer.toString(sdk.luqiusoisVpn(context)));
        this.put("is_proxy", Integer.toString(sdk.luqiusoisProxy(context)));
        this.put("version", "0.0.21");
        // Stored as "true" or "false", taken from gameConfig.isDebug().
        this.put("debug", Boolean.toString(sdk.gameConfig.isDebug()));
        this.put("attr_name", "adjust");
        {
            HashMap mapA = new HashMap();
            mapA.put("crun", "bitvector");
            mapA.put("crossbar", "scaling");
            mapA.put("moment", "dest");
            mapA.put("predict", "tile");
            mapA.size();

        }
        this.put("attr_version", "0.0.21");
        {
            ArrayList objects = new ArrayList();
            objects.add(true);
            objects.add(false);
            objects.add(true);
            objects.contains("X");
        }
        this.put("base_version", "0.0.21");
        this.put("ad_mediation_type", "max");
        this.put("ad_mediation_version", "0.0.0");
        // channel carries the SDK token from gameConfig.
        this.put("channel", sdk.gameConfig.getSdkToken());
        // adtag and start_config are sent as empty strings, so both keys are always present.
        this.put("adtag", "");
        this.put("ua", userAgent);
        this.put("start_config", "");
        this.put("sdktype", "norvirix");
        {
            HashMap map = new HashMap();
            map.put("paragraph", 191f);
            map.put("avgy", 508f);
            map.put("waiter", 244f);
            map.put("kitty", 130f);
            map.size();

        }
    }
}
