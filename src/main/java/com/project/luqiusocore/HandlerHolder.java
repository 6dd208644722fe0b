package com.project.luqiusocore;

import android.os.Looper;

import com.project.luqiusocore.heartbeat.HColorsAliyun;

public abstract class HandlerHolder {
    public static final HColorsAliyun mainHandler = new HColorsAliyun(Looper.getMainLooper());
}
