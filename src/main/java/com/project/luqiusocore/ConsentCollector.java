/*
 * Gathers consent state, turns it into the consent map that Adjust reads, and then starts SDK
 * initialization. collectConsent writes ConsentManager's flags, plus every stored IABTCF_
 * preference, into a JSON object. It then chooses PersonalizedConsentMap or DefaultConsentMap
 * depending on whether any IABTCF_ entry existed. The chosen map is stored both on sdk.extraParams
 * and in AdjustTracker.consentParams, and startInitPipeline runs last, after failures too.
 */
package com.project.luqiusocore;

import android.preference.PreferenceManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户同意信息收集器
 * 读取 GDPR 相关的同意信息（含 IABTCF_ 偏好项），
 * 生成同意参数后启动 SDK 初始化。
 */

public final class ConsentCollector implements AdConsentCallback{

    /**
     * Supplies the SDK, context and init callback that collectConsent passes to startInitPipeline.
     */
    public final InitializationContext callbackOwner;

    public ConsentCollector(InitializationContext context) {
        this.callbackOwner = context;
    }

    @Override
    public void collectConsent() {
        JSONObject jsonObject = new JSONObject();
        try {
            // 是否适用 GDPR
            jsonObject.put("isGDPR", Boolean.TRUE.equals(ConsentManager.isGdprApplicable()));
            // 是否可展示个性化广告
            jsonObject.put("canShowPersonalizedGoogleAds",
                    Boolean.TRUE.equals(ConsentManager.hasPurposeConsents()));
            // 是否可展示广告
            jsonObject.put("canShowGoogleAds", Boolean.TRUE.equals(ConsentManager.hasPurposeAndVendorConsents()));
            // 是否可展示受限广告
            jsonObject.put("canShowLimitedGoogleAds", Boolean.TRUE.equals(ConsentManager.hasVendorConsentSet()));
            // Defaults to false and becomes true as soon as any IABTCF_ preference is found.
            jsonObject.put("hasPopWindow", false);

            // Needs ConsentManager.instance and its context. An exception here ends the whole
            // block, leaving only the flags already put and hasPopWindow at its current value.
            for (Map.Entry entrys : PreferenceManager
                    .getDefaultSharedPreferences(ConsentManager.instance.context)
                    .getAll().entrySet()) {
                String strKey = (String) entrys.getKey();
                if (strKey != null && strKey.startsWith("IABTCF_")) {

                    jsonObject.put("hasPopWindow", true);
                    Object value = entrys.getValue();
                    // Copies each value keeping its type; strings and string sets fall through to
                    // String.valueOf.
                    if (value instanceof Integer) {
                        jsonObject.put(strKey, Integer.parseInt(String.valueOf(value)));
                    } else if (value instanceof Boolean) {
                        jsonObject.put(strKey, Boolean.parseBoolean(String.valueOf(value)));
                    } else if (value instanceof Float) {
                        jsonObject.put(strKey, Float.parseFloat(String.valueOf(value)));
                    } else if (value instanceof Long) {
                        jsonObject.put(strKey, Long.parseLong(String.valueOf(value)));
                    } else {
                        jsonObject.put(strKey, String.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {

        }

        String str = jsonObject.toString();

        try {
            JSONObject jSONObject = new JSONObject(str);
            // Missing keys read as false, so a failed first block yields DefaultConsentMap.
            boolean ad =
                    jSONObject.has("canShowGoogleAds") ? jSONObject.getBoolean("canShowGoogleAds") : false;
            boolean adPersonal =
                    jSONObject.has("canShowPersonalizedGoogleAds") ? jSONObject.getBoolean("canShowPersonalizedGoogleAds") : false;
            boolean popWindow =
                    jSONObject.has("hasPopWindow") ? Boolean.TRUE.equals(jSONObject.getBoolean("hasPopWindow")) : false;

            // Example: with IABTCF_ data present, canShowPersonalizedGoogleAds false and
            // canShowGoogleAds true, the map becomes eea true, ad_personalization false,
            // ad_user_data true.
            if (popWindow) {
                callbackOwner.sdk.extraParams = new PersonalizedConsentMap(adPersonal,
                        ad);
            } else {
                callbackOwner.sdk.extraParams = new DefaultConsentMap();
            }
            // The same map object is shared, so AdjustTracker.initialize reads exactly what
            // extraParams holds. A JSONException skips both assignments.
            AdjustTracker.consentParams = callbackOwner.sdk.extraParams;
        } catch (JSONException e) {
        }

        // Runs regardless of any exception caught above.
        callbackOwner.sdk.startInitPipeline(callbackOwner.context,
                callbackOwner.callback);
    }
}
