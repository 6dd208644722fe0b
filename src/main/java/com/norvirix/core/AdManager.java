/*
 * Holds the ad state shared by one process as a lazily created singleton. It keeps a started
 * background HandlerThread, a main-thread Handler, the loaded configuration, the shared WebView
 * and its container, the listeners, the floating view, and a map of default ad-info values. Other
 * classes read and write these public fields directly, so all of them depend on the same instance.
 */
package com.norvirix.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    /**
     * The instance is created once, the first time getInstance touches this holder class, so
     * nothing is built until it is first used.
     */
    public static class SingletonHolder {
        public static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return AdManager.SingletonHolder.INSTANCE;
    }

    public HandlerThread workerThread = null;
    public Handler mainHandler = null;

    public volatile boolean initialized = false;
    /**
     * A Boolean rather than a boolean, so null stands for a result that is not known yet, apart
     * from true and false.
     */
    public volatile Boolean consentResult = null;
    public volatile boolean floatingShown = false;
    public AdConfig config = null;
    public AdConfig.Item adSettings = null;
    public WebView webView = null;
    public FrameLayout container = null;
    public NorvirixWebAdListener webAdListener = null;
    public NorvirixInterstitialAdListener interstitialListener = null;
    public FloatingAdView floatingView = null;
    /**
     * These are the default entries for ad reports: empty strings, zero revenue and -1 as the
     * error code when there is no error.
     */
    public final Map<String, Object> adInfo = new HashMap<String, Object>() {{
        put("adType", "wad");
        put("mediationType", "max");
        put("adUnitId", "");
        put("revenue", 0.0);
        put("network", "");
        put("placementId", "");
        put("adsourceId", "");
        put("errorCode", -1);
        put("errorMsg", "");
    }};

    public AdManager() {
        // The worker thread is started here and lives as long as the singleton does.
        workerThread = new HandlerThread(Constants.HANDLER_THREAD_NAME);
        workerThread.start();

        mainHandler = new Handler(Looper.getMainLooper());
    }
}
