/*
 * Parses the IP lookup response on the main thread and stores the client IP on the SDK and on its
 * log reporter. It then either requests consent or starts the init pipeline directly. Any
 * exception, including a missing data object, goes into the same retry-or-fail path as a network
 * failure and uses the SDK's shared retry counter.
 */
package com.project.luqiusocore;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class IpResponseParseTask implements Runnable {
    public final IpRequestCallback callback;
    public final String responseBody;

    public IpResponseParseTask(IpRequestCallback callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        InitializationContext state = callback.initState;
        try {
            // Newlines, tabs and carriage returns are removed everywhere before parsing, including
            // inside string values.
            String cleaned = responseBody.trim().replace("\n", "").replace("\t", "").replace("\r", "");
            JSONObject json = new JSONObject(cleaned);
            JSONObject data;
            if (json.has("data")) {
                data = json.getJSONObject("data");
            } else {
                data = null;
            }
            if (data != null) {
                // Treated as European unless the response explicitly says otherwise
                boolean isEuropean = !data.has("isEuropean") || data.getBoolean("isEuropean");
                // A missing ip key gives an empty string, and that empty value is still passed to
                // the reporter.
                state.sdk.clientIp = data.has("ip") ? data.getString("ip") : "";
                NorvirixAnalyticsSDK sdk = state.sdk;
                LogReporter reporter = sdk.logReporter;
                if (reporter != null) {
                    reporter.setClientIp(sdk.clientIp);
                }
                if (isEuropean) {
                    Context context = state.context;
                    ConsentManager manager;
                    // Creates the ConsentManager singleton lazily under the class lock, so callers
                    // racing here share one instance.
                    synchronized (ConsentManager.class) {
                        if (ConsentManager.instance == null) {
                            ConsentManager.instance = new ConsentManager(context);
                        }
                        manager = ConsentManager.instance;
                    }
                    // The context is cast to Activity here. A non-Activity context throws
                    // ClassCastException, which lands in the catch below and uses up a retry.
                    manager.requestConsent((Activity) state.context, new ConsentCollector(state));
                } else {
                    // Outside Europe, default consent values are set on both the SDK and the
                    // tracker before the pipeline starts, so the pipeline already sees them.
                    state.sdk.extraParams = new DefaultConsentMap();
                    AdjustTracker.consentParams = state.sdk.extraParams;
                    state.sdk.startInitPipeline(state.context, state.callback);
                }
            } else {
                // Without a data object there is nothing to go on, so it counts as a parse error.
                throw new JSONException("No value for data");
            }
        } catch (Exception e) {
            if (state.sdk.ipRetriesLeft.get() > 0) {
                state.sdk.ipRetriesLeft.decrementAndGet();
                state.sdk.requestClientIp(state.context, state.callback);
            } else {
                state.sdk.initStatus.set(NorvirixAnalyticsSDK.STATUS_IDLE);
                state.callback.onNorvirixInitializationComplete(false, "request ip parse error|" + e.getMessage());
            }
        }
    }
}
