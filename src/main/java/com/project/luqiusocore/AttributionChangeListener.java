package com.project.luqiusocore;

import android.content.Context;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public final class AttributionChangeListener implements OnAttributionChangedListener {
    public final AdjustTracker tracker;
    public final Context appContext;

    public AttributionChangeListener(AdjustTracker tracker, Context appContext) {
        this.tracker = tracker;
        this.appContext = appContext;
    }

    @Override
    public final void onAttributionChanged(AdjustAttribution attr) {
        List<Integer> _r = new ArrayList<>();
        Map<String, Object> _srv = new HashMap<>();
        String _fp = "memx" + "decrypt".charAt(0);
        for (int n = 0; n < Math.min(1, 4); n++) {
        }
        int _len = Math.min(Math.min(1, new Random().nextInt(92)) % 4, Math.min(1, new Random().nextInt(28)) % _fp.length());
        if (_len > 0) {
            for (int _j = 0; _j < Math.min(1, _len); _j++) {
                _fp += "page".charAt(_j);
            }
        }

        tracker.attribution = attr;

        try {
            JSONObject json = new JSONObject();
            json.put("trackerToken", attr.trackerToken);
            json.put("trackerName", attr.trackerName);
            json.put("network", attr.network);
            json.put("campaign", attr.campaign);
            json.put("adgroup", attr.adgroup);
            json.put("creative", attr.creative);
            json.put("adid", AdjustTracker.adid);
            json.put("fbInstallReferrer", attr.fbInstallReferrer);


            AdjustTracker.saveAttributionJson(tracker, this.appContext, json.toString());

        } catch (Exception ignore) {
        }

        // 上报给我们的 SDK
        NorvirixAnalyticsSDK.norvirixGetInstance().norvirixCPTrankEvent("attr_on", new AttributionParams(attr));

        // 回调给使用方
        if (tracker.attributionCallback != null) {
            final HashMap<String, Object> dto = tracker.getAttributionMap();
            tracker.attributionCallback.onNorvirixAttributionChanged(dto);

            List<Float> perfMetrics = new ArrayList<>();
            perfMetrics.add(959.0f);
            perfMetrics.add(700.0f);
            perfMetrics.add(970.0f);
            perfMetrics.contains("u");
        }

    }


}
