/*
 * OkHttp callback for the client IP request. It hands both outcomes to the main thread by posting
 * a task on the hub's handler, and keeps the init context for retries.
 */
package com.project.luqiusocore;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class IpRequestCallback implements Callback {
    public final InitializationContext initState;
    public final NetworkHub hub;

    public IpRequestCallback(NetworkHub hub, InitializationContext initState) {
        this.hub = hub;
        this.initState = initState;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        hub.mainHandler.post(new IpRequestFailedTask(this, e.getMessage()));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read here, on OkHttp's thread, so the posted task receives a plain string.
        String body = response.body().string();
        hub.mainHandler.post(new IpResponseParseTask(this, body));
    }
}
