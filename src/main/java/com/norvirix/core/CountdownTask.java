/*
 * Runs as a Timer task that decrements the integer shown in the interstitial's countdown text once
 * per tick. The view work is posted to the shared manager's main-thread handler because Timer runs
 * its tasks on a background thread. When the value would drop below zero, the task shows 0,
 * reveals the close button and cancels itself.
 */
package com.norvirix.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirix.core.AdManager.SingletonHolder;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final InterstitialActivity activity;

    public CountdownTask(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SingletonHolder.INSTANCE.mainHandler.post(() -> {
            try {
                if (activity.countdownText != null) {
                    // Parses the displayed text back into an int. Non-numeric text throws, the
                    // empty catch below swallows it, and the countdown simply stops changing.
                    int value = Integer.parseInt(activity.countdownText.getText().toString());
                    int newValue = value - 1;
                    // For a start of 2 the ticks show 1, 0, then on the third tick -1 fails this
                    // check, 0 stays shown and the close button appears.
                    if (newValue < 0) {
                        activity.countdownText.setText(String.format("%d", 0));
                        if (activity.closeButton != null) {
                            activity.closeButton.setVisibility(View.VISIBLE);
                        }
                        // Cancelling the TimerTask stops further runs, but the Timer thread itself
                        // stays alive until the activity cancels the Timer.
                        this.cancel();
                    } else {
                        activity.countdownText.setText(String.format("%d", newValue));
                    }
                }
            } catch (Exception e) {
            }
        });
    }
}
