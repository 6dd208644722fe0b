/*
 * Turns an Adjust attribution into the map sent with the attr_on event. It adds a fixed source
 * name and version, and takes the id from the static AdjustTracker.adid.
 */
package com.project.luqiusocore;

import com.adjust.sdk.AdjustAttribution;

import java.util.HashMap;

public final class AttributionParams extends HashMap {

    public AttributionParams(final AdjustAttribution adjustAttribution) {
        put("attr_name", "adjust");
        put("attr_version", "0.0.21");
        put("attr_id", AdjustTracker.adid);
        put("campaign", adjustAttribution.campaign);
        put("adgroup", adjustAttribution.adgroup);
        put("creative", adjustAttribution.creative);
        put("network", adjustAttribution.network);
        put("fbInstallReferrer", adjustAttribution.fbInstallReferrer);
    }
}
