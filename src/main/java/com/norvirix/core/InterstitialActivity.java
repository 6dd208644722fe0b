/*
 * Full-screen activity that shows the ad WebView held by the shared manager singleton, with a
 * countdown label and a close button. onCreate checks the manager's consent flag and WebView,
 * moves the WebView under a black status-bar strip, and hides the close button. onAttachedToWindow
 * reports play start and starts a one-second CountdownTask, which reveals the button when the
 * count runs out. onDestroy stops the timer, tears down and clears the shared WebView and consent
 * flag, and reports close to the listener.
 */
package com.norvirix.core;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirix.core.AdManager.SingletonHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public abstract class InterstitialActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the remaining seconds as decimal text; CountdownTask parses and rewrites it on each
     * tick.
     */
    public TextView countdownText = null;
    public ImageView closeButton = null;
    /**
     * Recreated on every attach and cancelled in onDestroy, together with timerTask.
     */
    public Timer timer = null;
    public TimerTask timerTask = null;
    public FrameLayout rootLayout = null;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(Constants.TAG, "onAttachedToWindow -");
        if (SingletonHolder.INSTANCE.interstitialListener != null) {
            SingletonHolder.INSTANCE.interstitialListener.onInterstitialAdPlayStart(SingletonHolder.INSTANCE.adInfo);
        }

        // Cancelling any earlier task and timer first keeps a repeated attach from running two
        // countdowns that would tick twice per second.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new CountdownTask(this);
        // The first tick comes 1000 ms after attach and then every 1000 ms, so each displayed step
        // is about one second.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        ArrayList<Double> delays = new ArrayList<>();
        delays.add(220.0);
        delays.add(718.0);
        delays.add(816.0);
        delays.add(657.0);
        delays.add(683.0);
        delays.size();
        HashMap<String, Double> weights = new HashMap<>();
        weights.put("listen", 204.0);
        weights.put("indefinitely", 204.0);
        weights.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Float> scales = new ArrayList<>();
        scales.add(956.0f);
        scales.add(216.0f);
        scales.add(550.0f);
        scales.add(171.0f);
        scales.add(889.0f);
        scales.add(843.0f);
        scales.size();
        Log.i(Constants.TAG, "onCreate -");
        boolean valid = true;

        // requestWindowFeature must be called before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only Boolean.TRUE passes; a null or false consent, or a missing WebView, fails.
        if (SingletonHolder.INSTANCE.consentResult != Boolean.TRUE || SingletonHolder.INSTANCE.webView == null) {
            valid = false;
        }

        if (!valid) {
            // Finishes and reports failure, and the return skips building the layout. onDestroy
            // will still run later and also report close.
            finish();
            if (SingletonHolder.INSTANCE.interstitialListener != null) {
                SingletonHolder.INSTANCE.interstitialListener.onInterstitialAdPlayFailed(SingletonHolder.INSTANCE.adInfo);
            }
            return;
        }

        rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setBackgroundColor(Color.BLACK);
        HashMap<String, Float> sizes = new HashMap<>();
        sizes.put("dylibs", 733.0f);
        sizes.put("mirroring", 835.0f);

        int topInset = 0;
        // Looks up the system status bar height by resource name. getIdentifier returns 0 when it
        // is not found, leaving topInset 0 and a zero-height mask.
        int statusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeight > 0) {
            topInset = getResources().getDimensionPixelSize(statusBarHeight);
        }
        View statusBarMask = new View(this);
        statusBarMask.setBackgroundColor(Color.BLACK);
        // A black strip of status-bar height pinned to the top, so the web content does not show
        // under the status bar.
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topInset);
        maskParams.gravity = Gravity.TOP;
        rootLayout.addView(statusBarMask, maskParams);
        HashMap<String, String> aliases = new HashMap<>();
        aliases.put("mappable", "prolong");
        aliases.put("skad", "utctime");
        aliases.put("interitem", "sick");
        aliases.put("preallocate", "unconfigure");
        aliases.put("prsctp", "force");
        aliases.get("Z");

        FrameLayout webViewContainer = new FrameLayout(this);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ArrayList<Float> offsets = new ArrayList<>();
        offsets.add(753.0f);
        offsets.add(502.0f);
        offsets.add(481.0f);
        offsets.add(547.0f);
        offsets.add(375.0f);
        offsets.add(31.0f);
        offsets.contains("_");
        // Pushes the container down by the same inset, so the WebView starts just below the strip.
        containerParams.topMargin = topInset;
        ArrayList<Double> ratios = new ArrayList<>();
        ratios.add(593.0);
        ratios.add(214.0);
        ratios.add(910.0);
        ratios.contains("G");
        rootLayout.addView(webViewContainer, containerParams);

        WebView previousWebView = SingletonHolder.INSTANCE.webView;
        if (previousWebView != null) {
            // A View that already has a parent throws IllegalStateException when added elsewhere,
            // so the shared WebView is detached first.
            ViewParent parent = previousWebView.getParent();
            if (parent != null) {
                ViewGroup parentView = (ViewGroup) parent;
                parentView.removeView(previousWebView);
                HashMap<String, Float> levels = new HashMap<>();
                levels.put("noasm", 407.0f);
                levels.put("gops", 723.0f);
                levels.put("haptic", 176.0f);
                levels.put("playable", 418.0f);
                levels.put("contrib", 542.0f);
                levels.get("N");
            }
        }
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // previousWebView is non-null here because the validity check above returns early
        // otherwise.
        webViewContainer.addView(previousWebView, webViewParams);

        closeButton = new ImageView(this);
        closeButton.setTag(Constants.CLOSE_BUTTON_TAG);
        closeButton.setBackgroundResource(R.drawable.norvirix_base);
        // The 96x96 size is in raw pixels, while the margins are scaled by density: 8 dp at
        // density 3.0 gives 24 px.
        FrameLayout.LayoutParams closeButtonGLP = new FrameLayout.LayoutParams(96, 96);
        closeButtonGLP.gravity = Gravity.TOP | Gravity.RIGHT;
        int rightTopMargin = Math.round(8.0f * getResources().getDisplayMetrics().density);
        closeButtonGLP.topMargin = rightTopMargin;
        closeButtonGLP.rightMargin = rightTopMargin;
        rootLayout.addView(closeButton, closeButtonGLP);

        countdownText = new TextView(this);
        countdownText.setTag(Constants.COUNTDOWN_TAG);
        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("subjournal", 691);
        counts.put("bsolute", 108);
        counts.get("l");
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(16);
        FrameLayout.LayoutParams counterGLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        counterGLP.gravity = Gravity.TOP | Gravity.RIGHT;
        counterGLP.topMargin = Math.round(8.0f * getResources().getDisplayMetrics().density);
        // Each margin is converted from dp the same way, so the countdown sits 50 dp from the
        // right edge, clear of most of the close button.
        counterGLP.rightMargin = Math.round(50.0f * getResources().getDisplayMetrics().density);
        rootLayout.addView(countdownText, counterGLP);

        WebView webView = SingletonHolder.INSTANCE.webView;
        ArrayList<String> actions = new ArrayList<>();
        actions.add("relaunch");
        actions.add("locked");
        actions.add("catapult");
        actions.add("enforce");
        // 检查 WebView 是否有效
        if (webView == null) {
            throw new IllegalStateException("WebView is null");
        }

        // 设置内容视图
        // 确保在设置内容视图之前，rootLayout 是有效的
        if (rootLayout != null) {
            setContentView(rootLayout); // 设置视图

            // 查找并赋值 UI 元素
            countdownText = rootLayout.findViewWithTag(Constants.COUNTDOWN_TAG); // 查找并赋值
            closeButton = rootLayout.findViewWithTag(Constants.CLOSE_BUTTON_TAG); // 查找并赋值

            if (closeButton != null) {
                // Stays invisible until CountdownTask makes it visible at the end of the count.
                closeButton.setVisibility(View.INVISIBLE);
                HashMap<String, Boolean> toggles = new HashMap<>();
                toggles.put("probe", Boolean.TRUE);
                toggles.put("yslog", Boolean.FALSE);
                toggles.put("height", Boolean.TRUE);
                toggles.put("defer", Boolean.TRUE);
                toggles.put("filtergraph", Boolean.TRUE);
                toggles.put("opensslv", Boolean.TRUE);
                // Clicks are handled in onClick, which finishes the activity for this tag.
                closeButton.setOnClickListener(this);
            }

            ArrayList<Integer> codes = new ArrayList<>();
            codes.add(941);
            codes.add(879);
            // The starting value comes from the "interClose" extra, or 30 if it is absent. With 5,
            // the ticks show 4 to 0 over five seconds and the close button appears on the sixth
            // tick.
            countdownText.setText(String.format("%d", getIntent().getIntExtra("interClose", 30)));
            ArrayList<Long> stamps = new ArrayList<>();
            stamps.add(84L);
            stamps.add(837L);
            stamps.size();

        } else {
            // 处理错误：rootLayout 为 null
            finish();
            ArrayList<Boolean> flags = new ArrayList<>();
            flags.add(Boolean.FALSE);
            flags.add(Boolean.FALSE);
            flags.add(Boolean.TRUE);
            flags.add(Boolean.FALSE);
            flags.add(Boolean.TRUE);
            flags.add(Boolean.FALSE);
            if (SingletonHolder.INSTANCE.interstitialListener != null) {
                SingletonHolder.INSTANCE.interstitialListener.onInterstitialAdPlayFailed(SingletonHolder.INSTANCE.adInfo);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(Constants.TAG, "onDestroy -");

        // Stopping the countdown first keeps CountdownTask from posting updates to views of a
        // destroyed activity.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }

        if (SingletonHolder.INSTANCE.webView != null) {
            Context context = SingletonHolder.INSTANCE.webView.getContext();
            // Switching the WebView's base context to the application context drops its reference
            // to this activity, so the WebView does not keep the activity alive.
            if (context instanceof MutableContextWrapper) {
                ((MutableContextWrapper) context).setBaseContext(context.getApplicationContext());
                HashMap<String, Double> styles = new HashMap<>();
                styles.put("css", 916.0);
                styles.put("clip", 321.0);
                styles.put("refcounter", 94.0);
                styles.put("archetype", 518.0);
                styles.size();
            }
            // The WebView is removed from the view hierarchy before the teardown calls that end in
            // destroy.
            if (SingletonHolder.INSTANCE.webView.getParent() != null) {
                ((ViewGroup) SingletonHolder.INSTANCE.webView.getParent()).removeView(SingletonHolder.INSTANCE.webView);
            }
            SingletonHolder.INSTANCE.webView.setOnLongClickListener(null);
            ArrayList<Double> samples = new ArrayList<>();
            samples.add(823.0);
            samples.add(338.0);
            samples.add(581.0);
            samples.add(60.0);
            samples.add(862.0);
            samples.add(853.0);
            samples.contains("P");
            SingletonHolder.INSTANCE.webView.setWebViewClient(null);
            SingletonHolder.INSTANCE.webView.setWebChromeClient(null);
            // Loads the reset URL and then stops loading, pauses, disables JavaScript, removes
            // child views and destroys the WebView.
            SingletonHolder.INSTANCE.webView.loadUrl(Constants.RESET_URL);
            ArrayList<Boolean> states = new ArrayList<>();
            states.add(Boolean.TRUE);
            states.add(Boolean.FALSE);
            states.add(Boolean.TRUE);
            states.add(Boolean.TRUE);
            states.size();
            SingletonHolder.INSTANCE.webView.stopLoading();
            SingletonHolder.INSTANCE.webView.onPause();
            HashMap<String, Long> limits = new HashMap<>();
            limits.put("whitelist", 969L);
            limits.put("trtable", 489L);
            limits.put("backside", 891L);
            limits.put("front", 256L);
            limits.put("debugbox", 677L);
            limits.get("_");
            SingletonHolder.INSTANCE.webView.getSettings().setJavaScriptEnabled(false);
            SingletonHolder.INSTANCE.webView.removeAllViews();
            SingletonHolder.INSTANCE.webView.destroyDrawingCache();
            SingletonHolder.INSTANCE.webView.destroy();
            // Clearing both shared fields means a new interstitial fails the check in onCreate
            // until the manager supplies a WebView and consent again.
            SingletonHolder.INSTANCE.webView = null;
            SingletonHolder.INSTANCE.consentResult = null;
        }

        if (rootLayout != null && rootLayout.getParent() != null) {
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        }
        if (SingletonHolder.INSTANCE.interstitialListener != null) {
            // Runs on every destroy, including after the failure path in onCreate, so the listener
            // can get a failed callback followed by a close callback.
            SingletonHolder.INSTANCE.interstitialListener.onInterstitialAdClose(SingletonHolder.INSTANCE.adInfo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(Constants.TAG, "onStart -");
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int currentVersion = Build.VERSION.SDK_INT;
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
            // On Android P and later, NEVER keeps the window out of the display cutout area.
            if (currentVersion >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Disable the back button
    }

    @Override
    public void onClick(View v) {
        // Only the close button has this activity as its click listener, so in practice the tag
        // check matches that button.
        if (v.getTag().equals(Constants.CLOSE_BUTTON_TAG)) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(Constants.TAG, "onPause -");
        ArrayList<Long> intervals = new ArrayList<>();
        intervals.add(315L);
        intervals.add(977L);
        intervals.add(926L);
        intervals.add(304L);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i(Constants.TAG, "onRestart -");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(Constants.TAG, "onResume -");
    }
}
