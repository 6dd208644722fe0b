/*
 * Replays a tab-separated call file against the Unity bridge, one call a line. It sets
 * UnityPlayer.currentActivity first, because the bridge takes its context from it. Each line is
 * echoed, then dispatched to a bridge method or to one of two helpers: "wait" advances the main
 * looper, and "attribution" feeds an attribution object to the SDK's Adjust listener. After each
 * call, and after each looper step, printNewRecords prints the log-store records added since the
 * last print, using the printedRecords counter shared by both paths.
 */
package com.project.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.AdjustAttribution;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.project.luqiusocore.NorvirixAnalyticsSDK;
import com.project.luqiusounitybridge.NorvirixUnityApi;
import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: runs the calls file given as -Dcalls=FILE, one tab-separated call a line,
 * through NorvirixUnityApi, and prints each reply to Unity, each log-store record and each return.
 *   mvn -q test -Dtest=UnityHostExample -Dcalls=examples/unity-calls.tsv
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Counts the log-store records already printed; it only grows, so each record is printed once
     * over the whole run.
     */
    private int printedRecords = 0;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no activity here, init replies "Failed to get context", as InitFailureTest checks.
        UnityPlayer.currentActivity = activity;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Blank lines and lines starting with # are skipped.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // Fields are split on tabs, so arguments may contain spaces; a line with too few
            // fields throws ArrayIndexOutOfBoundsException.
            String[] call = line.split("\t");
            System.out.println("> " + String.join(" ", call));
            switch (call[0]) {
                case "norvirixInit": NorvirixUnityApi.norvirixInit(call[1], call[2]); break;
                case "norvirixLog": NorvirixUnityApi.norvirixLog(call[1], call[2]); break;
                case "norvirixTrackEvent": NorvirixUnityApi.norvirixTrackEvent(call[1], call[2]); break;
                case "norvirixTrackAdjustEvent": NorvirixUnityApi.norvirixTrackAdjustEvent(call[1]); break;
                case "norvirixGetAttributeInfo":
                    System.out.println("returned: " + NorvirixUnityApi.norvirixGetAttributeInfo());
                    break;
                case "wait": runMainLooper(Double.parseDouble(call[1])); break;
                case "attribution": attributionFromServer(new JSONObject(call[1])); break;
                // An unknown call name stops the whole run instead of being skipped.
                default: throw new IllegalArgumentException("unknown call: " + call[0]);
            }
            // Records written during the call are printed right after its echoed line.
            printNewRecords();
        }
    }

    /** Advances the main looper's clock in small steps, giving network threads real time too. */
    private void runMainLooper(double seconds) throws InterruptedException {
        // Each step adds 100 ms of looper time but sleeps only 5 ms of real time; "wait 2.5" gives
        // 25 steps, from ms 0 through 2400. Printing after every step shows records from network
        // threads close to when they were written.
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            printNewRecords();
        }
    }

    /** As Adjust's server would: calls the listener that the SDK registered on its Adjust config. */
    private static void attributionFromServer(JSONObject json) {
        // The tracker is null when the SDK has not set it up, which is the case this message
        // reports.
        if (NorvirixAnalyticsSDK.norvirixGetInstance().adjustTracker == null) {
            System.out.println("no Adjust config yet: the SDK did not initialize");
            return;
        }
        AdjustAttribution attribution = new AdjustAttribution();
        // Keys missing from the JSON leave the matching attribution field null, through the null
        // fallback.
        attribution.trackerToken = json.optString("trackerToken", null);
        attribution.trackerName = json.optString("trackerName", null);
        attribution.network = json.optString("network", null);
        attribution.campaign = json.optString("campaign", null);
        attribution.adgroup = json.optString("adgroup", null);
        attribution.creative = json.optString("creative", null);
        attribution.fbInstallReferrer = json.optString("fbInstallReferrer", null);
        // Calls the listener the SDK registered on its Adjust config directly, the same path
        // AttributionTest uses.
        NorvirixAnalyticsSDK.norvirixGetInstance().adjustTracker.adjustConfig
                .getOnAttributionChangedListener().onAttributionChanged(attribution);
    }

    private void printNewRecords() {
        // ShadowLog keeps every message logged under the tag, so this list only grows across
        // calls.
        List<ShadowLog.LogItem> records = ShadowLog.getLogsForTag(LogProducerClient.TAG);
        for (; printedRecords < records.size(); printedRecords++) {
            System.out.println("log-store record: " + records.get(printedRecords).msg);
        }
    }
}
