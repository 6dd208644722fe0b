/*
 * Wraps the Adjust SDK for attribution tracking. initialize picks sandbox or production from the
 * SDK's debug mode and sends Google DMA consent options built from the static consentParams. It
 * then starts Adjust, fetches the adid asynchronously into the static adid field, restores the
 * last saved attribution JSON from default SharedPreferences, and runs onComplete.
 * saveAttributionJson writes that same preference key, and getAttributionMap flattens the current
 * attribution plus adid into a map of strings. consentParams is read only inside initialize, so it
 * must be assigned before that call to take effect.
 */
package com.project.luqiusocore;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Adjust SDK 封装类
 *
 * 负责初始化 Adjust SDK、管理归因数据。
 */
final public class AdjustTracker {
    public AdjustConfig adjustConfig;
    /**
     * Static, so it is shared by every tracker; ConsentCollector assigns it before the init
     * pipeline starts. Values may be Booleans or strings, because initialize parses them through
     * String.valueOf.
     */
    public static HashMap consentParams;
    /**
     * Starts empty and is replaced only by a non-empty adid from the asynchronous Adjust callback,
     * so readers may still see "" shortly after initialize.
     */
    public static String adid = "";
    public final String logTag;
    public final String sdkSecret;
    public final String environmentName;
    public final String appToken;
    public final String clientKey;
    public NorvirixAnalyticsSDK.NorvirixAttributionChangedCallback attributionCallback = null;

    /**
     * Stays null until initialize restores a cached copy; getAttributionMap returns null while it
     * is null.
     */
    public AdjustAttribution attribution = null;

    /**
     * 保存归因 JSON 到 SharedPreferences
     *
     * 供下次启动时恢复归因数据使用。
     */
    public static void saveAttributionJson(AdjustTracker tracker, Context context, String json) {
        // Uses the same key that initialize reads on the next start; apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        SharedPreferences rootBase = PreferenceManager
                .getDefaultSharedPreferences(context);
        rootBase.edit()
                .putString(
                        "NORVIRIX_SP_KEY_ADJUST_LOCAL", json)
                .apply();
    }

    /**
     * Each null attribution field becomes the literal string "null", so every value is a String;
     * for example, a null campaign yields campaign="null". The whole method returns null when no
     * attribution is held.
     */
    public HashMap getAttributionMap() {
        if (attribution != null) {
            HashMap map = new HashMap();
            map.put("trackerToken",
                    attribution.trackerToken != null ? attribution.trackerToken
                            : "null");
            map.put("trackerName",
                    attribution.trackerName != null ? attribution.trackerName
                            : "null");
            map.put("network",
                    attribution.network != null ? attribution.network : "null");
            map.put("campaign",
                    attribution.campaign != null ? attribution.campaign
                            : "null");
            map.put("adgroup",
                    attribution.adgroup != null ? attribution.adgroup : "null");
            map.put("creative",
                    attribution.creative != null ? attribution.creative
                            : "null");
            // Taken from the static field, so this is "" if the adid callback has not fired yet.
            map.put("adid", adid);
            map.put(
                    "fbInstallReferrer",
                    attribution.fbInstallReferrer != null ? attribution.fbInstallReferrer
                            : "null");

            return map;
        }
        return null;
    }

    /**
     * Only stores the values; nothing talks to Adjust until initialize is called.
     */
    public AdjustTracker(String appToken, String clientKey, String sdkSecret, String environmentName, String logTag) {
        this.appToken = appToken;
        this.clientKey = clientKey;
        this.sdkSecret = sdkSecret;
        this.environmentName = environmentName;
        this.logTag = logTag;
    }

    public void initialize(final Context context, final Runnable onComplete) {
        LogLevel logLevel = LogLevel.INFO;
        String environment;
        // Debug mode gives VERBOSE logging and the sandbox environment; otherwise INFO logging and
        // production.
        if (NorvirixAnalyticsSDK.norvirixGetInstance().isDebugMode()) {
            logLevel = LogLevel.VERBOSE;
            environment = "sandbox";
        } else {
            environment = "production";
        }
        // Built with a null enabled flag, so only the granular options added below are sent.
        AdjustThirdPartySharing thirdPartySharing = new AdjustThirdPartySharing(
                null);
        if (consentParams != null) {
            Boolean eeaAble = null, adAble = null, adUseAble = null, npaAble = null;

            if (consentParams.containsKey("eea")) {
                // String.valueOf then parseBoolean accepts both Boolean and "true"/"false" string
                // values; anything other than a case-insensitive "true", including a stored null,
                // becomes false.
                eeaAble = Boolean.parseBoolean(String.valueOf(consentParams
                        .get("eea")));
            }

            if (consentParams.containsKey("ad_personalization")) {
                adAble = Boolean.parseBoolean(String.valueOf(consentParams
                        .get("ad_personalization")));
            }

            if (consentParams.containsKey("ad_user_data")) {
                adUseAble = Boolean.parseBoolean(String.valueOf(consentParams
                        .get("ad_user_data")));
            }

            if (consentParams.containsKey("npa")) {
                npaAble = Boolean.parseBoolean(String.valueOf(consentParams
                        .get("npa")));
            }

            // The three DMA options are sent only when eea, ad_personalization and ad_user_data
            // are all present; npa is optional. For example, DefaultConsentMap gives eea "0",
            // ad_personalization "1", ad_user_data "1" and no npa.
            if (eeaAble != null && adAble != null && adUseAble != null) {
                thirdPartySharing.addGranularOption("google_dma", "eea",
                        eeaAble ? "1" : "0");
                thirdPartySharing.addGranularOption("google_dma",
                        "ad_personalization", adAble ? "1" : "0");
                thirdPartySharing.addGranularOption("google_dma",
                        "ad_user_data", adUseAble ? "1" : "0");
                if (npaAble != null) {
                    thirdPartySharing.addGranularOption("google_dma", "npa",
                            npaAble ? "1" : "0");
                }
            }
        }
        // Sent even when consentParams is null, in which case the object carries no options.
        Adjust.trackThirdPartySharing(thirdPartySharing);

        adjustConfig = new AdjustConfig(context, appToken, environment);
        adjustConfig.setLogLevel(logLevel);

        // Set on the config before initSdk so the listener is part of the configuration the SDK
        // starts with.
        adjustConfig.setOnAttributionChangedListener(new AttributionChangeListener(
                this, context));
        // 初始化 Adjust
        Adjust.initSdk(adjustConfig);
        // The adid arrives on a later callback; an empty or null adid leaves the previous static
        // value in place.
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {

                Log.w("BeachAdjust", "adid: " + adid);
                if (!TextUtils.isEmpty(adid)) {
                    AdjustTracker.adid = adid;
                }
            }
        });
        Adjust.onResume();

        // 加载本地缓存归因数据
        final SharedPreferences rootBase = PreferenceManager
                .getDefaultSharedPreferences(context);

        // Missing JSON keys are restored as "" here, unlike getAttributionMap, which reports nulls
        // as "null".
        if (rootBase
                .contains("NORVIRIX_SP_KEY_ADJUST_LOCAL")) {
            String savedJson = rootBase.getString(
                    "NORVIRIX_SP_KEY_ADJUST_LOCAL", "");

            // An empty stored string is skipped, leaving attribution null.
            if (!"".equals(savedJson)) {
                // If parsing fails at the JSONObject constructor, attribution keeps its previous
                // value. If a later getString throws, attribution stays as a partly filled object.
                // Either way the error is dropped.
                try {
                    JSONObject savedObject = new JSONObject(savedJson);
                    this.attribution = new AdjustAttribution();
                    this.attribution.trackerToken = savedObject
                            .has("trackerToken") ? savedObject
                            .getString("trackerToken") : "";
                    this.attribution.trackerName = savedObject
                            .has("trackerName") ? savedObject
                            .getString("trackerName") : "";
                    this.attribution.network = savedObject.has("network") ? savedObject
                            .getString("network") : "";
                    this.attribution.campaign = savedObject.has("campaign") ? savedObject
                            .getString("campaign") : "";
                    this.attribution.adgroup = savedObject.has("adgroup") ? savedObject
                            .getString("adgroup") : "";
                    this.attribution.creative = savedObject.has("creative") ? savedObject
                            .getString("creative") : "";
                    this.attribution.fbInstallReferrer = savedObject
                            .has("fbInstallReferrer") ? savedObject
                            .getString("fbInstallReferrer") : "";
                } catch (Exception e) {

                }
            }
        }
        // Runs synchronously in every path, whether or not the cache restored and before the adid
        // callback may have fired; onComplete must not be null.
        onComplete.run();
    }
}
