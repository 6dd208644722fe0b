/*
 * Checks the whole path of one attribution change. The test calls the listener the SDK registered
 * on its Adjust config, then checks the "attr_on" log-store record, the
 * onNorvirixAttributionChanged reply to Unity, the AdManager flag, the shared AttributionData and
 * the bridge getter. Finally a second AdjustTracker is initialized to show that the saved
 * attribution is read back.
 */
package com.project.luqiusounitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.AdjustAttribution;
import com.norvirix.core.AdManager;
import com.norvirix.core.AttributionData;
import com.project.luqiusocore.AdjustTracker;
import com.project.luqiusocore.NorvirixAnalyticsSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest extends SdkTestSupport {

    @Test
    public void attributionChangeIsSavedReportedForwardedAndRestored() throws Exception {
        // Before init, the getter returns an empty JSON object.
        assertEquals("{}", NorvirixUnityApi.norvirixGetAttributeInfo());
        assertTrue(init(false).getBoolean("hasSuccess"));
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = "t1";
        attribution.network = "Organic";
        // creative is left unset to show how a missing field is carried.
        attribution.campaign = "spring";

        // As Adjust's server answer reaches the listener registered on the config.
        NorvirixAnalyticsSDK.norvirixGetInstance().adjustTracker.adjustConfig
                .getOnAttributionChangedListener().onAttributionChanged(attribution);

        assertEquals("spring", new JSONObject(records("attr_on").get(0).getString("value")).getString("campaign"));
        JSONObject sent = new JSONObject(replies("onNorvirixAttributionChanged").get(0));
        assertEquals("Organic", sent.getString("network"));
        // The unset creative reaches Unity as the string "null".
        assertEquals("null", sent.getString("creative"));
        assertTrue(AdManager.getInstance().initialized);
        assertEquals("t1", AttributionData.INSTANCE.attribution.get("trackerToken"));
        // The getter returns exactly the JSON string sent to Unity.
        assertEquals(sent.toString(), NorvirixUnityApi.norvirixGetAttributeInfo());

        // A fresh tracker, initialized with an empty callback, restores what the first one saved.
        AdjustTracker next = new AdjustTracker("abcdefghijkl", "", "", "", "test");
        next.initialize(activity, () -> { });
        assertEquals("spring", next.getAttributionMap().get("campaign"));
        // Here the unset creative comes back as an empty string, unlike the "null" in the reply.
        assertEquals("", next.getAttributionMap().get("creative"));
    }
}
