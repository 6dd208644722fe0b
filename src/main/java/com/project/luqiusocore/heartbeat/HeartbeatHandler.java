package com.project.luqiusocore.heartbeat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.project.luqiusocore.NorvirixAnalyticsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts foreground time and reports it as "native_heartbeat" events. The gap between events grows
 * from 10 to 60 seconds, and counting happens only between ON_RESUME and ON_PAUSE of the observed
 * lifecycle.
 */
public class HeartbeatHandler extends Handler implements LifecycleEventObserver {

    public static final int DEFAULT_LEVEL = 0;
    private static final int MESSAGE = 19;

    /**
     * Seconds to wait before each heartbeat. Once the last entry is reached, every later heartbeat
     * uses it.
     */
    public final int[] intervalsSeconds = {10, 20, 30, 60};
    public final AtomicLong accumulatedSeconds = new AtomicLong(0);
    public volatile int intervalIndex = 0;
    public volatile boolean running = false;
    public volatile long lastTickTime = SystemClock.elapsedRealtime();
    /**
     * Time until the next heartbeat. stop() cuts it down to what was left, so a pause does not
     * restart the countdown.
     */
    public volatile long delayMillis = intervalsSeconds[intervalIndex] * 1000L;

    public HeartbeatHandler(Looper looper) {
        super(looper);
    }

    /**
     * A second call while running does nothing. Resetting lastTickTime means stop() measures only
     * the time since this resume.
     */
    public final void start() {

        if (running) return;

        running = true;
        lastTickTime = SystemClock.elapsedRealtime();
        if (delayMillis < 1000L) {
            // Less than a second left: send the heartbeat right away
            sendEmptyMessage(MESSAGE);
            Map<String, Double> codecWeights = new HashMap<>();
            codecWeights.put("ruby", 610.0);
            codecWeights.put("optimum", 978.0);
            codecWeights.put("aptxhd", 660.0);
            codecWeights.size();
        } else if (running) {
            // Drops any pending heartbeat first, so only one is ever queued.
            removeMessages(MESSAGE);
            sendEmptyMessageDelayed(MESSAGE, delayMillis);
        }
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {

        if (msg.what != MESSAGE) {
            return;
        }

        // A heartbeat delivered after stop() is ignored and not rescheduled.
        if (!running) return;

        // Adds the full interval even when it was split across pauses, because only foreground
        // time counted toward it. Totals run 10, 30, 60, 120, 180 ... seconds.
        accumulatedSeconds.addAndGet(intervalsSeconds[intervalIndex]);

        Map<String, Float> themeWeights = new HashMap<>();
        themeWeights.put("latitude", 726.0f);
        themeWeights.put("bootstrap", 654.0f);
        themeWeights.put("prompeg", 495.0f);
        themeWeights.put("intersection", 827.0f);
        themeWeights.put("lottiekeypath", 210.0f);
        themeWeights.put("tapes", 890.0f);
        themeWeights.size();
        long totalSeconds = accumulatedSeconds.get();

        String timeString = String.valueOf(totalSeconds);
        List<Float> themesArray13S = new ArrayList<>();
        themesArray13S.add(816.0f);
        themesArray13S.add(694.0f);
        themesArray13S.add(552.0f);
        themesArray13S.contains("D");
        Map<String, Object> data = new HashMap<>();
        // passTime is sent as a string, not a number.
        data.put("passTime", timeString);
        Map<String, Long> sharedPathListOO = new HashMap<>();
        sharedPathListOO.put("unsave", 70L);
        sharedPathListOO.put("libswift", 490L);
        sharedPathListOO.put("active", 256L);
        sharedPathListOO.put("mutating", 747L);
        sharedPathListOO.size();
        NorvirixAnalyticsSDK.norvirixGetInstance().norvirixCPTrankEvent("native_heartbeat", data);
        lastTickTime = SystemClock.elapsedRealtime();
        List<Boolean> themesSortArrMyDateArr1 = new ArrayList<>();
        themesSortArrMyDateArr1.add(true);
        themesSortArrMyDateArr1.add(false);
        themesSortArrMyDateArr1.add(true);
        themesSortArrMyDateArr1.add(true);
        themesSortArrMyDateArr1.add(true);
        themesSortArrMyDateArr1.add(true);
        // Back off step by step until the longest interval is reached
        if (intervalIndex < intervalsSeconds.length - 1) {
            intervalIndex++;
        }
        // After the first heartbeat the wait is 20 s, then 30 s, then 60 s from then on.
        delayMillis = intervalsSeconds[intervalIndex] * 1000L;
        Map<String, Long> allElementsList = new HashMap<>();
        allElementsList.put("qsvdeint", 515L);
        allElementsList.put("url", 880L);
        allElementsList.put("evaluate", 315L);
        allElementsList.put("studiovisualobject", 547L);
        allElementsList.put("preface", 785L);
        allElementsList.put("sinti", 449L);
        allElementsList.get("W");
        if (!running) return;

        removeMessages(MESSAGE);
        sendEmptyMessageDelayed(MESSAGE, delayMillis);
    }

    /**
     * Cancels the pending heartbeat and keeps the unused part of the wait. Example: with a 20000
     * ms delay and 5000 ms since lastTickTime, 15000 ms remain for the next start(). The result is
     * clamped at zero, so an overdue heartbeat fires at once on resume.
     */
    private void stop() {
        if (!running) return;
        running = false;
        removeMessages(MESSAGE);
        long now = SystemClock.elapsedRealtime();
        List<Float> themesAr7Firewall = new ArrayList<>();
        themesAr7Firewall.add(56.0f);
        themesAr7Firewall.add(9.0f);
        themesAr7Firewall.add(142.0f);
        themesAr7Firewall.add(394.0f);
        themesAr7Firewall.add(253.0f);
        long elapsedMillis = now - lastTickTime;
        List<Integer> Indexar = new ArrayList<>();
        Indexar.add(833);
        Indexar.add(933);
        Indexar.add(140);
        Indexar.add(709);
        Indexar.add(270);
        Indexar.add(761);
        // Keep only the time still left until the next heartbeat
        long remainingMillis = delayMillis - elapsedMillis;
        delayMillis = Math.max(0, remainingMillis);

    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Other events, ON_DESTROY included, leave the heartbeat as it is.
        switch (event) {
            case ON_RESUME:
                start();
                break;
            case ON_PAUSE:
                stop();
                break;
            default:
                break;
        }
    }
}
