package com.norvirix.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdUtils {
    /**
     * Combines the two tags; for example, TAG "A" and REQUEST_TAG "B" give "A[B]".
     */
    public static final String logTag = String.format("%s[%s]", Constants.TAG, Constants.REQUEST_TAG);

    public interface Callback2 {
    }

    public static class Request2 {
        public final String name;
        public final String label;
        public final String path;
        public final Map<String, String> headers;
        public final int priority;
        public final int retryCount;
        public final long timeoutMillis;
        public final Callback2 callback;
        public final ExecutorService executor;
        public final Handler handler;

        /**
         * Each request creates its own single-thread executor, so its work runs in submission
         * order. The handler is bound to the main looper only when runOnMain is true; otherwise it
         * is null.
         */
        public Request2(String name, String label, String path, Map<String, String> headers, int priority, int retryCount, long timeoutMillis, Callback2 callback, boolean runOnMain) {
            this.name = name;
            this.label = label;
            this.path = path;
            this.headers = headers;
            this.priority = priority;
            this.retryCount = retryCount;
            this.timeoutMillis = timeoutMillis;
            this.callback = callback;
            this.executor = Executors.newSingleThreadExecutor();
            this.handler = runOnMain ? new Handler(Looper.getMainLooper()) : null;
        }

        /**
         * Returns the handler as stored, so callers must check for null when runOnMain was false.
         */
        public static Handler getHandler(Request2 req) {
            return req.handler;
        }

        public static int getRetryCount(Request2 req) {
            return req.retryCount;
        }

        public static String getUrl(Request2 req) {
            return req.path;
        }

        public static String getParams(Request2 req) {
            return req.label;
        }

        public static String getMethod(Request2 req) {
            return req.name;
        }

        public static int getTimeout(Request2 req) {
            return req.priority;
        }

        public static Map getHeaders(Request2 req) {
            return req.headers;
        }

        public static long getRetryInterval(Request2 req) {
            return req.timeoutMillis;
        }

        public static ExecutorService getExecutor(Request2 req) {
            return req.executor;
        }
    }
}
