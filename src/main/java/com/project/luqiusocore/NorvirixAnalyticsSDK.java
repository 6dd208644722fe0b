/*
 * Singleton that starts the analytics stack and forwards events. norvirixInit claims initStatus
 * with a compare-and-set, parses the JSON config and queues the IP lookup; IpRequestCallback leads
 * on to startInitPipeline, which sets up LogReporter and its static log client, starts the
 * advertising-id thread and initializes AdjustTracker. Only Adjust's completion sets STATUS_DONE
 * and reports success. Until the log store is set up, norvirixCPTrankEvent and norvirixTrackEvent
 * drop events, while Adjust events go straight to the Adjust SDK.
 */
package com.project.luqiusocore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.norvirix.core.AdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * SDK 入口
 * 初始化流程：读取配置 -> 请求客户端 IP（失败重试）-> 欧洲用户读取同意信息 -> Adjust、日志库、GAID、心跳。
 */
public final class NorvirixAnalyticsSDK {

    /**
     * Answered true with "success" after Adjust finishes, false with "config error|" plus the
     * exception message on a bad config; a repeat call gets true with "already initialized" or
     * false with "init in progress".
     */
    public interface NorvirixInitializationCallback {
        void onNorvirixInitializationComplete(boolean status, String message);
    }

    public interface NorvirixAttributionChangedCallback {
        void onNorvirixAttributionChanged(HashMap attributionData);
    }

    private static final String TAG = "NorvirixAnalyticsSDK";
    /** How often the IP lookup is tried again after its first attempt fails. */
    private static final int IP_RETRIES = 3;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_DONE = 2;

    private static final NorvirixAnalyticsSDK INSTANCE = new NorvirixAnalyticsSDK();

    public AppConfig gameConfig;
    public Activity activity;
    public NorvirixAttributionChangedCallback attributionCallback;
    public HashMap<String, Object> extraParams;
    /**
     * Starts empty; startInitPipeline copies the current string into the LogReporter it builds.
     */
    public String clientIp = "";
    public LogReporter logReporter;
    public AdjustTracker adjustTracker;
    public String adjustAppToken;
    public HttpUrl ipLookupUrl;
    public final AtomicInteger ipRetriesLeft = new AtomicInteger(0);
    /** STATUS_IDLE (also after a failure), STATUS_RUNNING or STATUS_DONE. */
    public final AtomicInteger initStatus = new AtomicInteger(STATUS_IDLE);

    public static NorvirixAnalyticsSDK norvirixGetInstance() {
        return INSTANCE;
    }

    /**
     * Config keys: gameName, appId, sdkToken, debug, adjustAppToken and ipLookupUrl. A call while
     * an init is under way or done starts nothing and answers at once.
     */
    public void norvirixInit(Activity activity, String configJson, NorvirixInitializationCallback callback) {
        // Stored before the status check, so even a rejected repeat call replaces the activity
        // that AdvertisingIdFetcher later receives.
        this.activity = activity;
        // compareAndSet makes the check and the switch to running one atomic step, so two threads
        // calling together cannot both start.
        if (!initStatus.compareAndSet(STATUS_IDLE, STATUS_RUNNING)) {
            boolean done = initStatus.get() == STATUS_DONE;
            callback.onNorvirixInitializationComplete(done, done ? "already initialized" : "init in progress");
            return;
        }
        try {
            JSONObject json = new JSONObject(configJson);
            AppConfig config = new AppConfig();
            config.gameName = json.optString("gameName");
            config.appId = json.optString("appId");
            config.sdkToken = json.optString("sdkToken");
            config.debug = json.optBoolean("debug", false);
            adjustAppToken = json.optString("adjustAppToken");
            // getString throws when ipLookupUrl is missing and HttpUrl.get throws on a malformed
            // URL; both land in the catch, whereas the optString keys just become empty strings.
            ipLookupUrl = HttpUrl.get(json.getString("ipLookupUrl"));
            // Assigned only after every key parsed, so a failed parse leaves gameConfig untouched.
            gameConfig = config;
        } catch (Exception e) {
            initStatus.set(STATUS_IDLE);
            callback.onNorvirixInitializationComplete(false, "config error|" + e.getMessage());
            return;
        }
        ipRetriesLeft.set(IP_RETRIES);
        new SdkPreferences(activity);
        requestClientIp(activity, callback);
    }

    /** Answered through IpRequestCallback, which retries or goes on to consent and the pipeline. */
    public void requestClientIp(Context context, NorvirixInitializationCallback callback) {
        // Lazily creates the shared NetworkHub under a lock on its class, so racing callers build
        // only one.
        synchronized (NetworkHub.class) {
            if (NetworkHub.instance == null) {
                NetworkHub.instance = new NetworkHub();
            }
        }
        NetworkHub hub = NetworkHub.instance;
        Request request = new Request.Builder().url(ipLookupUrl).build();
        // enqueue returns at once and OkHttp calls IpRequestCallback on its own thread;
        // InitializationContext carries the context, the caller's callback and this SDK into it.
        hub.httpClient.newCall(request).enqueue(
                new IpRequestCallback(hub, new InitializationContext(context, callback, this)));
    }

    public void startInitPipeline(final Context context, final NorvirixInitializationCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String versionName = "";
        try {
            // A missing package leaves versionName empty and only logs a warning.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.w(TAG, "no package info", e);
        }
        logReporter = new LogReporter(gameConfig.appId, gameConfig, androidId, context.getPackageName(),
                versionName, clientIp);
        // droppedBeforeInit needs both logReporter and the static logClient set on the next line,
        // so events start flowing only once that line has run.
        LogReporter.appContext = context.getApplicationContext();
        LogReporter.logClient = new LogProducerClient();
        // The advertising id is fetched on a new thread, so the pipeline goes on without waiting
        // for it.
        new Thread(new AdvertisingIdFetcher(this, activity)).start();

        // AdjustTracker reads only the app token; initialize picks the environment from debug mode.
        adjustTracker = new AdjustTracker(adjustAppToken, "", "", "", TAG);
        // Attached before initialize runs, so attribution changes reported during initialization
        // already reach the notifier.
        adjustTracker.attributionCallback = new AttributionNotifier(this);
        // This completion is the only place initStatus becomes STATUS_DONE; it also registers
        // HandlerHolder.mainHandler with the app process lifecycle and logs the "init" event
        // before reporting success.
        adjustTracker.initialize(context, () -> {
            initStatus.set(STATUS_DONE);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(HandlerHolder.mainHandler);
            norvirixCPTrankEvent("init", new SdkParamsMap(this, Build.MODEL, context,
                    WebSettings.getDefaultUserAgent(context)));
            callback.onNorvirixInitializationComplete(true, "success");
        });
    }

    public void norvirixSetAttributionChangedCallback(NorvirixAttributionChangedCallback callback) {
        this.attributionCallback = callback;
    }

    /** Events before the log store is set up in startInitPipeline are dropped. */
    private boolean droppedBeforeInit(String eventName) {
        if (logReporter != null && LogReporter.logClient != null) {
            return false;
        }
        android.util.Log.w(TAG, "not initialized, event dropped: " + eventName);
        return true;
    }

    /** One record in the log store: the event name, the common fields and the params as "value". */
    public void norvirixCPTrankEvent(String eventName, Map params) {
        if (droppedBeforeInit(eventName)) {
            return;
        }
        Log log = new Log();
        log.putContent("event", eventName);
        logReporter.populateLog(log);
        LogReporter.addMapToLog(log, params);
        LogReporter.logClient.addLog(log);
    }

    public void norvirixTrackEvent(String eventName, HashMap<String, Object> params) {
        if (!droppedBeforeInit(eventName)) {
            // Unlike norvirixCPTrankEvent, the record here is built by LogReporter.reportEvent.
            LogReporter.reportEvent(eventName, params);
        }
    }

    /** Keys: eventToken, revenue with currency, orderId; every other entry is a callback parameter. */
    public void norvirixTrankAdjustEvent(HashMap<String, Object> params) {
        // String.valueOf turns a missing eventToken into the text "null".
        AdjustEvent event = new AdjustEvent(String.valueOf(params.get("eventToken")));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String value = String.valueOf(entry.getValue());
            switch (entry.getKey()) {
                case "eventToken":
                // currency is read together with revenue, so its own entry is skipped here.
                case "currency":
                    break;
                case "revenue":
                    // Example: revenue "1.5", currency "USD" and level 3 give revenue 1.5 USD and
                    // a callback parameter level = "3"; a non-numeric revenue throws
                    // NumberFormatException before trackEvent is reached.
                    event.setRevenue(Double.parseDouble(value), String.valueOf(params.get("currency")));
                    break;
                case "orderId":
                    event.setOrderId(value);
                    break;
                default:
                    event.addCallbackParameter(entry.getKey(), value);
            }
        }
        Adjust.trackEvent(event);
    }

    public HashMap<String, Object> norvirixGetAttributionData() {
        // Never returns null: before the pipeline or without attribution data the caller gets a
        // new empty map.
        HashMap map = adjustTracker != null ? adjustTracker.getAttributionMap() : null;
        return map != null ? map : new HashMap<>();
    }

    public boolean isDebugMode() {
        return gameConfig != null && gameConfig.isDebug();
    }

    public void initPlusPlugin() {
        AdManager.getInstance().initialized = true;
    }

    public static String capitalizeViaSdk(NorvirixAnalyticsSDK sdk, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Example: "hello" gives "Hello"; null and "" come back unchanged.
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    private static NetworkCapabilities activeCapabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork is null without a default network, and getNetworkCapabilities then
        // yields null too.
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static String getNetworkType(NorvirixAnalyticsSDK sdk, Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        if (caps == null) {
            return "none";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "none";
    }

    public int luqiusoisVpn(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0;
    }

    public int luqiusoisProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getDefaultProxy gives the current default proxy, or null when none is set.
        return cm.getDefaultProxy() != null ? 1 : 0;
    }
}
