/*
 * Dynamic-proxy handler that turns onLog calls into SDK events. args[0] is stringified as the
 * event name, and args[1] must be a Map of parameters, which is copied and reported through
 * norvirixCPTrankEvent.
 */
package com.project.luqiusocore;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志事件 InvocationHandler
 * 将 onLog 调用转发到 SDK 的事件上报。
 */
public final class LogEventHandler implements InvocationHandler {
    public final NorvirixAnalyticsSDK sdk;

    public LogEventHandler(NorvirixAnalyticsSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Any exception, such as fewer than two args, a non-Map second argument or null params in
        // putAll, is caught, and nothing is reported.
        try {
            if ("onLog".equals(method.getName())) {
                // String.valueOf turns a null name into "null".
                String eventName = String.valueOf(args[0]);
                Map params = (Map) args[1];
                Log.i("NorvirixAnalyticsSDK", "ev: ".concat(eventName));
                // Entries are copied into a new map before being passed to norvirixCPTrankEvent.
                HashMap<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.putAll(params);
                sdk.norvirixCPTrankEvent(eventName, eventParams);
            }
        } catch (Exception e) {

        }
        // Returns null for every method, including onLog.
        return null;
    }
}
