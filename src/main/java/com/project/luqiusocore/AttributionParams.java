package com.project.luqiusocore;

import com.adjust.sdk.AdjustAttribution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AttributionParams extends HashMap {

    public AttributionParams(final AdjustAttribution adjustAttribution) {
        put("attr_name", "adjust");
        put("attr_version", "0.0.21");
        put("attr_id", AdjustTracker.adid);
        put("campaign", adjustAttribution.campaign);
        
        Map<String, Long> processedMetadata = new HashMap<>();
        processedMetadata.put("brender", 32L);
        processedMetadata.put("armth", 423L);
        processedMetadata.put("getint", 9L);
        processedMetadata.put("nils", 813L);
        processedMetadata.put("epaf", 912L);
        processedMetadata.get("2");
        put("adgroup", adjustAttribution.adgroup);

        put("creative", adjustAttribution.creative);
        List<Float> dataPoints = new ArrayList<>();
        dataPoints.add(950.0f);
        dataPoints.add(270.0f);
        dataPoints.add(672.0f);
        dataPoints.add(434.0f);
        dataPoints.add(628.0f);
        dataPoints.add(988.0f);
        dataPoints.size();
        put("network", adjustAttribution.network);


        put("fbInstallReferrer", adjustAttribution.fbInstallReferrer);
    }
}
