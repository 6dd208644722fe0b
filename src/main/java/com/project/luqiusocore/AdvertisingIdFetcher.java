/*
 * Runnable that reads the Google Advertising ID and stores it in the static LogReporter.idfa. A
 * null info result or any of the four caught exceptions stores "" instead. getAdvertisingIdInfo
 * blocks, and Play services rejects it on the main thread, so run() belongs on a worker thread.
 */
package com.project.luqiusocore;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * 广告标识符获取器
 * 获取 Google Advertising ID (GAID)，失败时使用空字符串，并保存结果。
 */
public final class AdvertisingIdFetcher implements Runnable {
    public final NorvirixAnalyticsSDK sdk;
    public final Activity activity;

    public AdvertisingIdFetcher(NorvirixAnalyticsSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        String id;
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient
                    .getAdvertisingIdInfo(activity.getApplicationContext());
            // A null info, or a caught failure below, leaves id as "", so idfa is set on every
            // caught path.
            if (advertisingIdInfo != null) {
                id = advertisingIdInfo.getId();
            } else {
                id = "";
            }
        } catch (IOException | GooglePlayServicesNotAvailableException
                 | GooglePlayServicesRepairableException | NullPointerException e) {
            e.printStackTrace();
            id = "";
        }
        LogReporter.idfa = id;
    }
}
