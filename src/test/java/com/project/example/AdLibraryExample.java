/*
 * Reads one JSON file twice: once through AdConfig, which is stored on the AdManager singleton,
 * and once as raw JSON for the extra keys interClose, requestUrl and deadUrl. The steps run in a
 * fixed order on one Robolectric activity. Each step writes the manager fields its screen uses,
 * builds the screen and waits through runUntil. runUntil returns silently when time runs out, so a
 * timeout shows only as missing output. The three requests at the end run straight on the test
 * thread.
 */
package com.project.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvirix.core.AdConfig;
import com.norvirix.core.AdManager;
import com.norvirix.core.AdUtils;
import com.norvirix.core.Constants;
import com.norvirix.core.FloatingAdView;
import com.norvirix.core.NorvirixApi;
import com.norvirix.core.NorvirixInterstitialAdListener;
import com.norvirix.core.NorvirixWebAdListener;
import com.norvirix.core.RequestTask;
import com.project.host.HostInterstitialActivity;
import com.project.host.HostRewardActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the web-ad library's caller part on the ad config file given as -Dconfig=FILE: the floating
 * ad, the reward screen, the interstitial and three RequestTasks, printing each listener call.
 *   mvn -q test -Dtest=AdLibraryExample -Dconfig=examples/ad-config.json
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryExample {
    /**
     * The singleton shared with the library; every step writes into it before building its screen.
     */
    private final AdManager manager = AdManager.getInstance();
    /**
     * Set by run() before any step; floatingAd and interstitial build on it.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        JSONObject file = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("config")))));
        AdConfig config = new AdConfig(file.toString());
        // A value without "://" is taken as a local path and becomes a file: URI of its absolute
        // path.
        if (!config.adUnit.contains("://")) {
            config.adUnit = new File(config.adUnit).toURI().toString();
        }
        // Must be set before the steps, because rewardScreen takes its item from
        // manager.config.items.
        manager.config = config;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("config: enabled=" + config.enabled + " adUnit=" + config.adUnit + " size=" + config.screenSize
                + " items=" + config.items.size() + " maxCount=" + config.maxCount);

        floatingAd();
        rewardScreen();
        interstitial(file.getInt("interClose"));
        String url = file.getString("requestUrl");
        request(Constants.METHOD_GET, url, "from=example");
        request(Constants.METHOD_POST, url, "a=1&b=2");
        request(Constants.METHOD_GET, file.getString("deadUrl"), "");
    }

    private void floatingAd() {
        FloatingAdView view = new FloatingAdView(new MutableContextWrapper(activity));
        view.setListener(() -> System.out.println("floating ad: clicked"));
        view.attachToActivity(activity);
        // Polls until the view has a drawable, for up to 5000 ms; the print that follows reports
        // whether the image arrived.
        runUntil(() -> view.getDrawable() != null, 5000);
        // The cast requires that attachToActivity gave the view WindowManager layout params.
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) view.getLayoutParams();
        System.out.println("floating ad: at " + place.x + "," + place.y + " size " + place.width + "x" + place.height
                + ", image loaded: " + (view.getDrawable() != null));
        // Down and up share one timestamp and the point (5,5), which makes a tap with no movement
        // between them.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        view.dismiss();
        // Waits up to one second for dismiss to remove the view from its parent.
        runUntil(() -> view.getParent() == null, 1000);
    }

    private void rewardScreen() {
        // Same setup as the reward unit test: a full-size container with the countdown and close
        // views found by their tags.
        manager.container = new FrameLayout(activity.getApplication());
        manager.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        TextView countdown = new TextView(activity.getApplication());
        countdown.setTag(Constants.COUNTDOWN_TAG);
        View close = new View(activity.getApplication());
        close.setTag(Constants.CLOSE_BUTTON_TAG);
        manager.container.addView(countdown);
        manager.container.addView(close);
        // peek() reads the head of the config's items without removing it.
        manager.adSettings = manager.config.items.peek();
        // A one-element array lets the anonymous listener set the flag that the wait reads.
        boolean[] rewarded = {false};
        manager.webAdListener = new NorvirixWebAdListener() {
            public void onWebAdPlayStart() { System.out.println("reward screen: start"); }
            public void onWebAdPlayFailed(String message) { System.out.println("reward screen: failed " + message); }
            public void onReward(String reward) { rewarded[0] = true; System.out.println("reward screen: " + reward); }
            public void onWebAdClose() { System.out.println("reward screen: close"); }
        };
        ActivityController<HostRewardActivity> controller = Robolectric.buildActivity(HostRewardActivity.class).setup();
        // The limit is the item's timeout in seconds plus three: a timeout of 15 gives 18000 ms.
        runUntil(() -> rewarded[0], (manager.adSettings.timeout + 3) * 1000L);
        close.performClick();
        controller.pause().stop().destroy();
    }

    private void interstitial(int interClose) {
        // Fills the manager fields used by the interstitial: a web view, a consent result of true
        // and a printing listener.
        manager.webView = new WebView(new MutableContextWrapper(activity.getApplication()));
        manager.consentResult = true;
        manager.interstitialListener = new NorvirixInterstitialAdListener() {
            public void onInterstitialAdPlayStart(Map<String, Object> adInfo) { System.out.println("interstitial: start"); }
            public void onInterstitialAdPlayFailed(Map<String, Object> adInfo) { System.out.println("interstitial: failed"); }
            public void onInterstitialAdClose(Map<String, Object> adInfo) { System.out.println("interstitial: close"); }
        };
        // interClose from the config file reaches the screen as an intent extra.
        Intent intent = new Intent(activity, HostInterstitialActivity.class).putExtra("interClose", interClose);
        ActivityController<HostInterstitialActivity> controller =
                Robolectric.buildActivity(HostInterstitialActivity.class, intent).setup();
        HostInterstitialActivity screen = controller.get();
        // Waits up to interClose plus three seconds: with interClose 5 that is 8000 ms. It then
        // prints the countdown text as it stands at that moment.
        runUntil(() -> screen.closeButton.getVisibility() == View.VISIBLE, (interClose + 3) * 1000L);
        System.out.println("interstitial: close button shown, countdown at " + screen.countdownText.getText());
        screen.closeButton.performClick();
        controller.pause().stop().destroy();
    }

    /**
     * run() is called directly on the test thread, and the last Request2 argument, false, asks for
     * the answer not to be posted to the main thread.
     */
    private static void request(String method, String url, String params) {
        NorvirixApi.RequestCallback callback = new NorvirixApi.RequestCallback() {
            public void onResponse(String response) { System.out.println(method + " " + url + ": response " + response); }
            public void onError(int code, String response) { System.out.println(method + " " + url + ": error " + code + " " + response); }
        };
        // Request2(method, params, url, headers, timeout ms, attempts, retry interval ms, callback, answer on main)
        new RequestTask(new AdUtils.Request2(method, params, url, new HashMap<>(), 2000, 2, 200, callback, false)).run();
    }

    /** Advances the main looper in small steps of real and looper time. */
    private static void runUntil(BooleanSupplier done, long maxMillis) {
        // The condition is checked before each pass, so one that already holds costs nothing. Each
        // pass adds 20 ms of looper time and 20 ms of real sleep, so 1000 ms allows at most 50
        // passes.
        for (long waited = 0; !done.getAsBoolean() && waited < maxMillis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // runUntil declares no checked exceptions, so an interruption is rethrown
                // unchecked and ends the run.
                throw new IllegalStateException(e);
            }
        }
    }
}
