/*
 * Robolectric tests of the interstitial flow through HostInterstitialActivity. setUp gives
 * AdManager's singleton a fresh WebView, clears consentResult and installs a listener that records
 * each event by name. One test grants consent and follows the countdown until the close button
 * shows; the other starts without consent and expects a failure followed by a close.
 */
package com.norvirix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.project.host.HostInterstitialActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {
    private final List<String> calls = new ArrayList<>();
    private final AdManager manager = AdManager.getInstance();

    @Before
    public void setUp() {
        manager.webView = new WebView(new MutableContextWrapper(RuntimeEnvironment.getApplication()));
        // The singleton outlives each test, so the consent granted in one test is cleared here.
        manager.consentResult = null;
        // Recording names in call order lets each test compare the exact event sequence.
        manager.interstitialListener = new NorvirixInterstitialAdListener() {
            public void onInterstitialAdPlayStart(Map<String, Object> adInfo) { calls.add("start"); }
            public void onInterstitialAdPlayFailed(Map<String, Object> adInfo) { calls.add("failed"); }
            public void onInterstitialAdClose(Map<String, Object> adInfo) { calls.add("close"); }
        };
    }

    @Test
    public void countdownRevealsCloseButtonWhichClosesTheAd() throws Exception {
        manager.consentResult = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostInterstitialActivity.class)
                .putExtra("interClose", 1);
        ActivityController<HostInterstitialActivity> controller =
                Robolectric.buildActivity(HostInterstitialActivity.class, intent).setup();
        HostInterstitialActivity activity = controller.get();
        assertEquals(View.INVISIBLE, activity.closeButton.getVisibility());
        // The WebView sits inside a container that is a direct child of the activity's rootLayout.
        assertEquals(manager.webView.getParent().getParent(), activity.rootLayout);

        // Polls for up to 5 s of real time, running the main looper each round, because the
        // countdown advances through posted main-thread work.
        long end = System.currentTimeMillis() + 5000;
        while (activity.closeButton.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The countdown text reads 0 by the time the close button becomes visible.
        assertEquals("0", activity.countdownText.getText().toString());
        activity.closeButton.performClick();
        controller.pause().stop().destroy();

        assertEquals(List.of("start", "close"), calls);
        // Tearing the activity down releases AdManager's WebView, leaving the field null.
        assertNull(manager.webView);
    }

    @Test
    public void withoutConsentTheAdFailsAndCloses() {
        // No consentResult and no extras, and only create() runs, yet the listener still hears a
        // failure and then a close.
        ActivityController<HostInterstitialActivity> controller =
                Robolectric.buildActivity(HostInterstitialActivity.class).create();
        controller.destroy();

        assertEquals(List.of("failed", "close"), calls);
    }
}
