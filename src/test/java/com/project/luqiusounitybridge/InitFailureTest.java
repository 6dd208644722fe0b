/*
 * Drives three init failures through the bridge and reads the onNorvirixInitializationComplete
 * reply each time: no activity, an IP lookup port with nothing listening, and a lookup server
 * whose answers carry no usable data. The last two build on initWith, which waits for the reply;
 * the first reads the reply at once.
 */
package com.project.luqiusounitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each failure leaves the SDK idle, so the next init starts again. */
@RunWith(RobolectricTestRunner.class)
public class InitFailureTest extends SdkTestSupport {

    @Test
    public void withoutActivityUnityGetsFailedToGetContext() throws Exception {
        // A null current activity leaves init without a context.
        UnityPlayer.currentActivity = null;
        NorvirixUnityApi.norvirixInit(config(1), "cb-0");

        // The reply is read with no await, so this failure has to be reported before norvirixInit
        // returns.
        JSONObject reply = new JSONObject(replies("onNorvirixInitializationComplete").get(0));
        assertFalse(reply.getBoolean("hasSuccess"));
        assertEquals("Failed to get context", reply.getString("msg"));
        // The callback ID given to init comes back in the reply.
        assertEquals("cb-0", reply.getString("callbackId"));
    }

    @Test
    public void ipLookupDownFailsAfterRetries() throws Exception {
        int port;
        // The socket is opened and closed again at once, which leaves a port where connections are
        // refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        JSONObject reply = initWith(config(port));

        assertFalse(reply.getBoolean("hasSuccess"));
        // Only the prefix is fixed; the text after the bar varies.
        assertTrue(reply.getString("msg"), reply.getString("msg").startsWith("request ip fail|"));
    }

    @Test
    public void unreadableOrDatalessIpAnswerFailsWithParseError() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back into the config.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The first request gets HTML and every later one gets JSON with code 0 and no data,
            // so retries meet the second kind of bad answer.
            byte[] body = (hits.incrementAndGet() == 1 ? "<html>busy</html>" : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // server is the inherited field, so the @After method stops this server too.
        JSONObject reply = initWith(config(server.getAddress().getPort()));

        assertFalse(reply.getBoolean("hasSuccess"));
        assertTrue(reply.getString("msg"), reply.getString("msg").startsWith("request ip parse error|"));
    }
}
