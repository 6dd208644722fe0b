/*
 * Sends a "native_heartbeat" analytics event carrying a running total of seconds, on a schedule
 * that backs off from 10 to 20 to 30 and then stays at 60 seconds while the lifecycle owner is
 * resumed. ON_RESUME calls start, which posts a delayed message. handleMessage adds the current
 * interval to the total, reports it, moves to the next interval and reposts. ON_PAUSE calls stop,
 * which cancels the pending message and keeps only the unspent part of the delay, so the next
 * resume continues that countdown instead of restarting it.
 */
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class HeartbeatHandler extends Handler implements LifecycleEventObserver {

    public static final int DEFAULT_LEVEL = 0;
    /**
     * The one message code this handler posts to itself; handleMessage ignores every other code.
     */
    private static final int MESSAGE = 19;

    public final int[] intervalsSeconds = {10, 20, 30, 60};
    /**
     * Sums whole intervals, not measured time: after four ticks it is 10+20+30+60 = 120.
     */
    public final AtomicLong accumulatedSeconds = new AtomicLong(0);
    public volatile int intervalIndex = 0;
    public volatile boolean running = false;
    public volatile long lastTickTime = SystemClock.elapsedRealtime();
    /**
     * Wait before the next tick; starts at 10000 ms and, after stop, holds only the time still
     * left.
     */
    public volatile long delayMillis = intervalsSeconds[intervalIndex] * 1000L;

    public HeartbeatHandler(Looper looper) {
        super(looper);
    }

    public final void start() {

        // A repeated ON_RESUME must not schedule a second chain of ticks.
        if (running) return;

        running = true;
        // Reference point that stop measures elapsed time from.
        lastTickTime = SystemClock.elapsedRealtime();
        if (delayMillis < 1000L) {
            // Less than a second left: send the heartbeat right away
            sendEmptyMessage(MESSAGE);
        } else if (running) {
            // Drops any stale pending tick so only one is queued.
            removeMessages(MESSAGE);
            sendEmptyMessageDelayed(MESSAGE, delayMillis);
        }
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {

        if (msg.what != MESSAGE) {
            return;
        }

        if (!running) return;

        // Each tick credits the full interval even if pauses stretched it out in real time.
        accumulatedSeconds.addAndGet(intervalsSeconds[intervalIndex]);

        long totalSeconds = accumulatedSeconds.get();

        String timeString = String.valueOf(totalSeconds);
        Map<String, Object> data = new HashMap<>();
        data.put("passTime", timeString);
        NorvirixAnalyticsSDK.norvirixGetInstance().norvirixCPTrankEvent("native_heartbeat", data);
        lastTickTime = SystemClock.elapsedRealtime();
        // Back off step by step until the longest interval is reached
        if (intervalIndex < intervalsSeconds.length - 1) {
            intervalIndex++;
        }
        // Once the index reaches 3 it stays there, so every later delay is 60000 ms.
        delayMillis = intervalsSeconds[intervalIndex] * 1000L;
        if (!running) return;

        removeMessages(MESSAGE);
        sendEmptyMessageDelayed(MESSAGE, delayMillis);
    }

    private void stop() {
        if (!running) return;
        running = false;
        removeMessages(MESSAGE);
        long now = SystemClock.elapsedRealtime();
        // Example: delay 20000 ms, paused 15000 ms after the last tick, leaves 5000 ms; a longer
        // gap clamps to 0, which start then sends at once.
        long elapsedMillis = now - lastTickTime;
        // Keep only the time still left until the next heartbeat
        long remainingMillis = delayMillis - elapsedMillis;
        delayMillis = Math.max(0, remainingMillis);
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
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
