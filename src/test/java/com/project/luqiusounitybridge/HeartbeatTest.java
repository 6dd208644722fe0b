/*
 * Checks the foreground heartbeat by advancing the paused main looper's clock after a successful
 * init. One "native_heartbeat" record is expected after 10 seconds and a second after 30.
 */
package com.project.luqiusounitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest extends SdkTestSupport {

    @Test
    public void foregroundTimeIsReportedAtTenThenThirtySeconds() throws Exception {
        assertTrue(init(false).getBoolean("hasSuccess"));

        // idleFor moves the looper clock 10 seconds ahead and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, records("native_heartbeat").size());
        // Non-digits are stripped, so only the number 10 is compared, whatever the value's format.
        assertEquals("10", records("native_heartbeat").get(0).getString("value").replaceAll("\\D", ""));

        // Another 20 seconds brings the total to 30, and the second record's value is exactly
        // {"passTime":"30"}.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(2, records("native_heartbeat").size());
        assertEquals("{\"passTime\":\"30\"}", records("native_heartbeat").get(1).getString("value"));
    }
}
