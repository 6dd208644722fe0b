/*
 * Shares one HeartbeatHandler bound to the main looper, created when the class first loads.
 */
package com.project.luqiusocore;

import android.os.Looper;

import com.project.luqiusocore.heartbeat.HeartbeatHandler;

public abstract class HandlerHolder {
    public static final HeartbeatHandler mainHandler = new HeartbeatHandler(Looper.getMainLooper());
}
