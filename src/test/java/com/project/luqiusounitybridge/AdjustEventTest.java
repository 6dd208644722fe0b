/*
 * Checks that a JSON event map passed to the bridge becomes an Adjust event carrying the token,
 * revenue, currency, order ID and the remaining keys as callback params. It waits for the event
 * package to appear in the Adjust SDK's debug log, then matches fields in that text.
 */
package com.project.luqiusounitybridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdjustEventTest extends SdkTestSupport {

    /** The package that the real Adjust SDK queues for the event, as it logs it in debug mode. */
    private static String eventPackage() {
        // Scans Adjust-tagged messages for the event path line and returns the first match, or
        // null, which the await condition relies on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            if (item.msg.contains("Path:      /event")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void adjustEventMapBuildsTheEvent() throws Exception {
        // Init must succeed first; the event call is made only after that.
        assertTrue(init(false).getBoolean("hasSuccess"));

        // level is not an event field, so it is expected to end up among the callback params.
        NorvirixUnityApi.norvirixTrackAdjustEvent(
                "{\"eventToken\":\"abc123\",\"revenue\":1.5,\"currency\":\"EUR\",\"orderId\":\"o-9\",\"level\":7}");
        await(() -> eventPackage() != null);

        String sent = eventPackage();
        assertNotNull(sent);
        // (?s) lets .* span newlines; each pattern requires key, whitespace, value and line end. A
        // revenue of 1.5 is logged with five decimals, as 1.50000.
        assertTrue(sent, sent.matches("(?s).*event_token\\s+abc123\n.*"));
        assertTrue(sent, sent.matches("(?s).*revenue\\s+1\\.50000\n.*"));
        assertTrue(sent, sent.matches("(?s).*currency\\s+EUR\n.*"));
        assertTrue(sent, sent.matches("(?s).*order_id\\s+o-9\n.*"));
        // level is sent as the number 7 and appears as the string "7".
        assertTrue(sent, sent.contains("callback_params  {\"level\":\"7\"}"));
    }
}
