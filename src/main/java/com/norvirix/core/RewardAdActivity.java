/*
 * A full-screen activity that shows the shared ad container from AdManager, counts down from
 * adSettings.timeout (30 if there are no settings) in a TextView tagged COUNTDOWN_TAG, and grants
 * the reward through webAdListener once the count passes zero. onCreate attaches the container, or
 * finishes and reports a failure if there is none. onAttachedToWindow reports that play has
 * started and starts a one-second timer. onDestroy stops the timer, tears down and releases the
 * shared WebView, detaches the container and reports the close. Concrete subclasses supply nothing
 * shown here.
 */
package com.norvirix.core;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class RewardAdActivity extends Activity {
    public TextView countdownView = null;
    public Timer countdownTimer = null;
    public TimerTask countdownTask = null;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(Constants.TAG, "onAttachedToWindow -");
        NorvirixWebAdListener listener = AdManager.getInstance().webAdListener;
        if(listener != null) {
            listener.onWebAdPlayStart();
        }

        // Any earlier timer is stopped first, so attaching to a window a second time never leaves
        // two countdowns running.
        if(countdownTask != null) {
            countdownTask.cancel();
        }
        if(countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            // Decrements the on-screen counter once per tick and grants the reward when it runs out
            private void updateCountdown() {
                try{
                    if(countdownView == null) {
                        return;
                    }
                    // The count is kept only in the view's text. For example, with a timeout of 3
                    // the ticks show 2, 1 and 0, and the fourth tick gets -1, which grants the
                    // reward. The reward therefore comes about timeout + 1 seconds after
                    // attachment. A parse failure ends that tick with no change.
                    int left = Integer.parseInt(countdownView.getText().toString()) - 1;
                    if(left < 0) {
                        countdownView.setText(String.format("%d", 0));
                        // This cancels only the task. The Timer's thread stays until onDestroy
                        // cancels it.
                        this.cancel();
                        NorvirixWebAdListener listener = AdManager.getInstance().webAdListener;
                        if(listener != null) {
                            listener.onReward(Constants.REWARD);
                        }
                    }
                    else {
                        countdownView.setText(String.format("%d", left));
                    }
                }
                catch (Exception e) {
                }
            }

            @Override
            public void run() {
                // Timer ticks run on the Timer's own thread, so the view update is posted to the
                // main thread.
                AdManager.getInstance().mainHandler.post(this::updateCountdown);
            }
        };
        // The first tick comes one second after attachment, and the next ones follow every second.
        countdownTimer.scheduleAtFixedRate(countdownTask, 1000, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(Constants.TAG, "onCreate -");

        AdManager manager = AdManager.getInstance();
        if(manager.container != null) {
            // The container is added with its own layout parameters, over whatever content a
            // subclass has set.
            this.addContentView(manager.container, manager.container.getLayoutParams());
            View closeBtn = manager.container.findViewWithTag(Constants.CLOSE_BUTTON_TAG);
            if(closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finishing leads to onDestroy, which does the cleanup and sends the close
                        // callback.
                        RewardAdActivity.this.finish();
                    }
                });
            }
            countdownView = manager.container.findViewWithTag(Constants.COUNTDOWN_TAG);
            // This default of 30 seconds applies when adSettings is null.
            int timeout = 30;
            AdConfig.Item params = manager.adSettings;
            if(params != null) {
                timeout = params.timeout;
            }
            countdownView.setText(String.format("%d", timeout));
        } else {
            // The activity finishes before the failure is reported, and the listener gets a fixed
            // message.
            this.finish();
            NorvirixWebAdListener listener = manager.webAdListener;
            if(listener != null) {
                listener.onWebAdPlayFailed("play failed - missing parent panel");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(Constants.TAG, "onDestroy -");
        if(countdownTask != null) {
            countdownTask.cancel();
        }
        if(countdownTimer != null) {
            countdownTimer.cancel();
        }
        // A tick already posted to the main thread still runs; with no view it returns early.
        countdownView = null;

        AdManager manager = AdManager.getInstance();
        WebView view = manager.webView;
        if(view != null) {
            // The WebView is pointed back at the application context, so it no longer holds this
            // activity after it is destroyed.
            Context context = view.getContext();
            if(context instanceof MutableContextWrapper) {
                ((MutableContextWrapper) manager.webView.getContext()).setBaseContext(context.getApplicationContext());
            }

            // The WebView is detached from its parent before it is destroyed.
            if (manager.webView.getParent() != null) {
                ((ViewGroup) manager.webView.getParent()).removeView(manager.webView);
            }

            manager.webView.setOnLongClickListener(null);
            manager.webView.setWebViewClient(null);
            manager.webView.setWebChromeClient(null);

            // Loading the cleanup URL, then stopping, pausing and disabling JavaScript, leaves
            // nothing running in the page before destroy is called.
            manager.webView.loadUrl(Constants.CLEANUP_URL);
            manager.webView.stopLoading();
            manager.webView.onPause();
            manager.webView.getSettings().setJavaScriptEnabled(false);
            manager.webView.removeAllViews();
            manager.webView.destroyDrawingCache();
            manager.webView.destroy();
            // The shared reference is cleared, so any later ad needs a new WebView.
            manager.webView = null;
        }

        // The container is detached so it can be added to another activity later.
        if (manager.container != null && manager.container.getParent() != null) {
            ((ViewGroup) manager.container.getParent()).removeView(manager.container);
        }

        // The close is reported only after all teardown is done.
        if(manager.webAdListener != null) {
            manager.webAdListener.onWebAdClose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(Constants.TAG, "onPause -");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i(Constants.TAG, "onRestart -");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(Constants.TAG, "onStart -");

        Window window = getWindow();
        if(window == null) {
            return;
        }
        // This requests full screen with no status bar, lets the layout extend under the system
        // bars and, from API 28, into the display cutout on the short edges.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);

        WindowManager.LayoutParams lp = window.getAttributes();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(Constants.TAG, "onResume -");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are applied again each time focus returns, so the navigation bar stays
        // hidden after a dialog or a swipe brings it back.
        if(hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
