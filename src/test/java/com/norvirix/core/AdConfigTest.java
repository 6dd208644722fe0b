/*
 * Robolectric tests of AdConfig's JSON parsing: a full config and a near-empty one check parsed
 * values and defaults, and a second test shows that a size without "*" ends parsing early, leaving
 * later fields unset.
 */
package com.norvirix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void fullAndEmptyConfigs() {
        // The second item is an empty object, so it takes the defaults of an empty url and a 30
        // timeout.
        AdConfig config = new AdConfig("{\"enabled\":true,\"adUnit\":\"file:///ad.png\",\"screenSize\":\"80*40\","
                + "\"items\":[{\"url\":\"https://a\",\"timeout\":5},{}],\"debug\":true,\"maxCount\":3}");
        assertTrue(config.enabled);
        assertEquals(new Size(80, 40), config.screenSize);
        assertEquals(2, config.items.size());
        assertEquals(5, config.items.peek().timeout);
        AdConfig.Item second = config.items.toArray(new AdConfig.Item[0])[1];
        assertEquals("", second.url);
        assertEquals(30, second.timeout);
        assertTrue(config.debug);
        assertEquals(3, config.maxCount);

        // An empty screenSize string falls back to 60*60, and missing keys give disabled, an empty
        // adUnit, the default positions and a maxCount of 8.
        AdConfig defaults = new AdConfig("{\"screenSize\":\"\"}");
        assertFalse(defaults.enabled);
        assertEquals("", defaults.adUnit);
        assertEquals(new Size(60, 60), defaults.screenSize);
        assertEquals(new Point(0, 0), defaults.portraitSize);
        assertEquals(new Point(100, 50), defaults.landscapeSize);
        assertEquals(8, defaults.maxCount);
    }

    @Test
    public void sizeWithoutStarStopsParsing() {
        // Fields read before screenSize keep their values (enabled stays true), while screenSize,
        // portraitSize and maxCount stay null and 0 even though maxCount is present.
        AdConfig config = new AdConfig("{\"enabled\":true,\"screenSize\":\"80x40\",\"maxCount\":3}");
        assertTrue(config.enabled);
        assertNull(config.screenSize);
        assertNull(config.portraitSize);
        assertEquals(0, config.maxCount);
    }
}
