/*
 * Receives Adjust attribution updates and stores each one on the tracker. It saves a JSON copy
 * through AdjustTracker.saveAttributionJson, reports an attr_on event to the SDK, and then passes
 * the tracker's attribution map to the registered callback, if there is one.
 */
package com.project.luqiusocore;

import android.content.Context;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import java.util.HashMap;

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
        // Assigned before the JSON step, so the tracker holds the new attribution even if building
        // or saving the JSON throws.
        tracker.attribution = attr;

        try {
            JSONObject json = new JSONObject();
            json.put("trackerToken", attr.trackerToken);
            json.put("trackerName", attr.trackerName);
            json.put("network", attr.network);
            json.put("campaign", attr.campaign);
            json.put("adgroup", attr.adgroup);
            json.put("creative", attr.creative);
            // The adid comes from the static AdjustTracker field rather than from attr, so it is
            // whatever that field holds when this callback runs.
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
        }
    }
}
