/*
 * Runs on the main thread after a failed IP request and either retries or ends initialization with
 * a failure.
 */
package com.project.luqiusocore;

public final class IpRequestFailedTask implements Runnable {
    public final IpRequestCallback callback;
    public final String errorMsg;

    public IpRequestFailedTask(IpRequestCallback callback, String errorMsg) {
        this.callback = callback;
        this.errorMsg = errorMsg;
    }

    @Override
    public final void run() {
        InitializationContext state = callback.initState;
        // Retry the IP request while attempts remain, otherwise report the failure
        if (state.sdk.ipRetriesLeft.get() > 0) {
            // With one retry left, this brings the count to 0, so the next failure takes the else
            // branch.
            state.sdk.ipRetriesLeft.decrementAndGet();
            state.sdk.requestClientIp(state.context, state.callback);
        } else {
            state.sdk.initStatus.set(NorvirixAnalyticsSDK.STATUS_IDLE);
            // The message prefix separates this network failure from the parse failure reported by
            // IpResponseParseTask.
            state.callback.onNorvirixInitializationComplete(false, "request ip fail|" + errorMsg);
        }
    }
}
