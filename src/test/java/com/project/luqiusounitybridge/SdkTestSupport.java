/*
 * Base class for the bridge tests. Before each test it builds a Robolectric activity, makes it
 * UnityPlayer's current activity and clears the messages sent to Unity. After each test it stops
 * any server left in the field. init starts an IP lookup server on a free port, points the config
 * at it and hands off to initWith, which waits for the first completion reply. replies reads
 * UnityPlayer.sentMessages and records reads ShadowLog's log-store messages as JSON. await drives
 * the main looper, under a ten-second real-time limit.
 */
package com.project.luqiusounitybridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.project.iplookup.IpLookupServer;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's part for the SDK tests: the activity, the IP lookup stand-in and the replies. */
public abstract class SdkTestSupport {
    protected Activity activity;
    /**
     * A test that starts its own server stores it here, so stopServer shuts it down as well.
     */
    protected HttpServer server;

    @Before
    public void setUpUnity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // sentMessages is static and would otherwise still hold replies from earlier tests.
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Everything is fixed except the port; the lookup URL is the /ip path on 127.0.0.1.
     */
    protected static String config(int port) {
        return "{\"gameName\":\"Demo\",\"appId\":\"app-1\",\"sdkToken\":\"tok\",\"debug\":true,"
                + "\"adjustAppToken\":\"abcdefghijkl\",\"ipLookupUrl\":\"http://127.0.0.1:" + port + "/ip\"}";
    }

    /** Inits through the bridge against the IP lookup stand-in and returns Unity's reply. */
    protected JSONObject init(boolean european) throws Exception {
        server = IpLookupServer.start(0, european ? Set.of("127.0.0.1") : Set.of());
        return initWith(config(server.getAddress().getPort()));
    }

    protected JSONObject initWith(String config) throws Exception {
        // The callback ID is always "cb-1", which InitTest checks.
        NorvirixUnityApi.norvirixInit(config, "cb-1");
        // Returns the first completion reply; since messages are cleared before each test, it
        // belongs to this test's init.
        await(() -> !replies("onNorvirixInitializationComplete").isEmpty());
        return new JSONObject(replies("onNorvirixInitializationComplete").get(0));
    }

    protected static List<String> replies(String method) {
        List<String> result = new ArrayList<>();
        for (String[] message : UnityPlayer.sentMessages) {
            // Each message is an array with the method name at index 1 and the payload at index 2.
            if (message[1].equals(method)) {
                result.add(message[2]);
            }
        }
        return result;
    }

    /** The log store's records with this event name. */
    protected static List<JSONObject> records(String event) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogProducerClient.TAG)) {
            // Every message under the tag is parsed as JSON; a non-JSON message would throw, and
            // matching is on the "event" field.
            JSONObject record = new JSONObject(item.msg);
            if (record.getString("event").equals(event)) {
                result.add(record);
            }
        }
        return result;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // On timeout it just returns, so the caller's own assertion or get(0) reports the failure.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // idle() runs only tasks already due without moving the looper clock, and the sleep
            // gives other threads real time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
