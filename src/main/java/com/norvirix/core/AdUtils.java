/*
 * Describes a network-style request as an immutable bundle: method, params string, url, headers,
 * timeout, retry count and interval, and a callback. Each request also carries its own
 * single-thread executor and, optionally, a Handler for the main thread. The static getters only
 * return the fields of the Request2 passed in. Code that performs the request and reports to the
 * callback would run the work on the executor and post results through the handler when it is
 * present.
 */
package com.norvirix.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdUtils {
    /**
     * Produces "TAG[REQUEST_TAG]" from the two constants, for tagging request-related log lines.
     */
    public static final String logTag = String.format("%s[%s]", Constants.TAG, Constants.REQUEST_TAG);

    /**
     * Declares no methods, so a Callback2 value carries no behaviour of its own through this type.
     */
    public interface Callback2 {
    }

    public static class Request2 {
        public final String method;
        public final String params;
        public final String url;
        public final Map<String, String> headers;
        public final int timeout;
        public final int retryCount;
        public final long retryInterval;
        public final Callback2 callback;
        public final ExecutorService executor;
        public final Handler handler;

        public Request2(String method, String params, String url, Map<String, String> headers, int timeout, int retryCount, long retryInterval, Callback2 callback, boolean runOnMain) {
            this.method = method;
            this.params = params;
            this.url = url;
            this.headers = headers;
            this.timeout = timeout;
            this.retryCount = retryCount;
            this.retryInterval = retryInterval;
            this.callback = callback;
            // Each Request2 creates its own single-thread executor. Nothing in this class shuts it
            // down, so its thread lifetime belongs to whoever uses the request.
            this.executor = Executors.newSingleThreadExecutor();
            // When runOnMain is true the Handler is bound to the main looper so results can reach
            // the UI thread. Otherwise it is null, and callers of getHandler must handle null.
            this.handler = runOnMain ? new Handler(Looper.getMainLooper()) : null;
        }

        public static Handler getHandler(Request2 req) {
            return req.handler;
        }

        public static int getRetryCount(Request2 req) {
            return req.retryCount;
        }

        public static String getUrl(Request2 req) {
            return req.url;
        }

        public static String getParams(Request2 req) {
            return req.params;
        }

        public static String getMethod(Request2 req) {
            return req.method;
        }

        public static int getTimeout(Request2 req) {
            return req.timeout;
        }

        /**
         * Returns the headers map as a raw Map, so callers lose the String type parameters.
         */
        public static Map getHeaders(Request2 req) {
            return req.headers;
        }

        public static long getRetryInterval(Request2 req) {
            return req.retryInterval;
        }

        public static ExecutorService getExecutor(Request2 req) {
            return req.executor;
        }
    }
}
