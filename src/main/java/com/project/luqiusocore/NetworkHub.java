/*
 * Bundles an OkHttp client with a main-looper Handler; IpRequestCallback posts its results through
 * that handler.
 */
package com.project.luqiusocore;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public final class NetworkHub {
    public final OkHttpClient httpClient = new OkHttpClient();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static NetworkHub instance;
}
