/*
 * Checks a successful init outside Europe: the reply to Unity, the default consent map and the
 * "init" log-store record with its nested params.
 */
package com.project.luqiusounitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.project.luqiusocore.AdjustTracker;
import com.project.luqiusocore.DefaultConsentMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestSupport {

    @Test
    public void initOutsideEuropeSucceedsWithDefaultConsentAndAnInitRecord() throws Exception {
        JSONObject reply = init(false);

        assertTrue(reply.toString(), reply.getBoolean("hasSuccess"));
        assertEquals("cb-1", reply.getString("callbackId"));
        // Outside Europe the default map is chosen, in contrast to the personalized one in
        // ConsentTest.
        assertTrue(AdjustTracker.consentParams instanceof DefaultConsentMap);
        // The record carries the client IP from the lookup answer and the game name from the
        // config.
        JSONObject record = records("init").get(0);
        assertEquals("127.0.0.1", record.getString("clientIp"));
        assertEquals("Demo", record.getString("gameName"));
        // value is itself a JSON string: sdkToken "tok" appears as channel, and debug true appears
        // as the string "true".
        JSONObject params = new JSONObject(record.getString("value"));
        assertEquals("tok", params.getString("channel"));
        assertEquals("true", params.getString("debug"));
    }
}
