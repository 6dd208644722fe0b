/*
 * Checks that a custom event sent through the bridge becomes a log-store record only when the SDK
 * has been initialized and the params are valid JSON. Each record also carries the game name,
 * platform, client IP and device IDs.
 */
package com.project.luqiusounitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogEventTest extends SdkTestSupport {

    @Test
    public void customEventBecomesOneRecordOnlyAfterInitAndWithGoodJson() throws Exception {
        // Sent before init: nothing is recorded, and it is not replayed later, since exactly one
        // record with level 4 is expected.
        NorvirixUnityApi.norvirixLog("level_up", "{\"level\":3}");
        assertTrue(records("level_up").isEmpty());
        assertTrue(init(false).getBoolean("hasSuccess"));

        NorvirixUnityApi.norvirixLog("level_up", "{\"level\":4,\"mode\":\"hard\"}");
        // Malformed JSON is dropped without a record and without throwing.
        NorvirixUnityApi.norvirixLog("level_up", "{not json");

        assertEquals(1, records("level_up").size());
        JSONObject record = records("level_up").get(0);
        assertEquals("Demo", record.getString("gameName"));
        assertEquals("android", record.getString("platform"));
        assertEquals("127.0.0.1", record.getString("clientIp"));
        // deviceId and androidId carry the same value.
        assertEquals(record.getString("deviceId"), record.getString("androidId"));
        // value holds the caller's params as a JSON string, and numbers stay numbers inside it.
        JSONObject params = new JSONObject(record.getString("value"));
        assertEquals(4, params.getInt("level"));
        assertEquals("hard", params.getString("mode"));
    }
}
