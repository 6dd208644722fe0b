/*
 * Checks that an "ad_show" event sent through the Unity bridge is ignored before init, and that
 * after init each one is logged as an impression record and counted.
 */
package com.project.luqiusounitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.project.luqiusocore.LogReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackEventTest extends SdkTestSupport {

    @Test
    public void trackedEventsAreCountedAndRecordedOnlyAfterInit() throws Exception {
        // Sent before init, so the static impression count must stay zero.
        NorvirixUnityApi.norvirixTrackEvent("ad_show", "{\"unitId\":\"u0\"}");
        assertEquals(0, LogReporter.totalImpressions);
        assertTrue(init(false).getBoolean("hasSuccess"));

        NorvirixUnityApi.norvirixTrackEvent("ad_show", "{\"unitId\":\"u1\"}");
        NorvirixUnityApi.norvirixTrackEvent("ad_show", "{\"unitId\":\"u2\"}");

        assertEquals(2, records("impression").size());
        // Records come back in send order, so index 1 holds the second event's payload.
        assertEquals("u2", new JSONObject(records("impression").get(1).getString("value")).getString("unitId"));
        // The count is also persisted, under "total_impression" in shared preferences.
        assertEquals(2, activity.getSharedPreferences("norvirix_prefs", Context.MODE_PRIVATE)
                .getInt("total_impression", 0));
        assertEquals(2, LogReporter.totalImpressions);
    }
}
