package com.project.luqiusocore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 同意管理器
 * 读取 CMP 按 IAB TCF v2 写入默认 SharedPreferences 的 IABTCF_ 偏好项。
 * Each reader returns null while a key it needs is absent.
 */
public final class ConsentManager {
    /** Google's vendor id in the IAB Global Vendor List. */
    private static final int GOOGLE_VENDOR_ID = 755;

    public static ConsentManager instance;
    public final Context context;

    public ConsentManager(Context context) {
        this.context = context;
    }

    /** Runs the callback's collectConsent on the main thread. */
    public void requestConsent(Activity activity, AdConsentCallback callback) {
        activity.runOnUiThread(callback::collectConsent);
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance.context);
    }

    /** The bit strings are "0"/"1" per id, the first character standing for id 1. */
    private static boolean hasBit(String bits, int id) {
        return bits.length() >= id && bits.charAt(id - 1) == '1';
    }

    public static Boolean isGdprApplicable() {
        SharedPreferences prefs = preferences();
        return prefs.contains("IABTCF_gdprApplies") ? prefs.getInt("IABTCF_gdprApplies", 0) == 1 : null;
    }

    /** Purposes 1 (store and access), 3 and 4 (personalised ads profile and selection). */
    public static Boolean hasPurposeConsents() {
        String purposes = preferences().getString("IABTCF_PurposeConsents", null);
        return purposes == null ? null : hasBit(purposes, 1) && hasBit(purposes, 3) && hasBit(purposes, 4);
    }

    public static Boolean hasPurposeAndVendorConsents() {
        String purposes = preferences().getString("IABTCF_PurposeConsents", null);
        String vendors = preferences().getString("IABTCF_VendorConsents", null);
        if (purposes == null || vendors == null) {
            return null;
        }
        return hasBit(purposes, 1) && hasBit(vendors, GOOGLE_VENDOR_ID);
    }

    public static Boolean hasVendorConsentSet() {
        String vendors = preferences().getString("IABTCF_VendorConsents", null);
        String interests = preferences().getString("IABTCF_VendorLegitimateInterests", null);
        if (vendors == null && interests == null) {
            return null;
        }
        return (vendors != null && hasBit(vendors, GOOGLE_VENDOR_ID))
                || (interests != null && hasBit(interests, GOOGLE_VENDOR_ID));
    }
}
