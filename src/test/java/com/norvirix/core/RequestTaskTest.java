/*
 * Robolectric tests of RequestTask against a local JDK HttpServer. Its contexts echo the request,
 * fail once and then succeed, always answer 503, or answer after 1.5 s. The run helper executes a
 * task synchronously and turns the callback into a "code body" string, which the tests compare for
 * successes, retries and each error marker.
 */
package com.norvirix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 makes the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> answer(exchange, 200, exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getQuery() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        // The shared hits counter gives only the first request a 503, so the call needs a second
        // attempt.
        server.createContext("/flaky", exchange -> answer(exchange, hits.incrementAndGet() == 1 ? 503 : 200, "second try"));
        server.createContext("/down", exchange -> answer(exchange, 503, "busy"));
        server.createContext("/slow", exchange -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            answer(exchange, 200, "late");
        });
        // A cached pool lets the slow handler run alongside other requests.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Runs the task on this thread and returns "code body", with 200 for onResponse. */
    private static String run(String method, String url, String params, int retries) {
        String[] result = {null};
        NorvirixApi.RequestCallback callback = new NorvirixApi.RequestCallback() {
            public void onResponse(String response) { result[0] = "200 " + response; }
            public void onError(int code, String response) { result[0] = code + " " + response; }
        };
        // run() is invoked directly instead of on a thread, so result[0] is set by the time it
        // returns.
        new RequestTask(new AdUtils.Request2(method, params, url, new HashMap<>(), 300, retries, 10, callback, false)).run();
        return result[0];
    }

    @Test
    public void getAndPostDeliverTheBodyAfterRetries() {
        // For GET the params become the query string and the body is empty, which leaves a
        // trailing space.
        assertEquals("200 GET a=1&b=2 ", run(Constants.METHOD_GET, base + "/echo", "a=1&b=2", 1));
        // For POST the params travel as the body and the query is null.
        assertEquals("200 POST null a=1", run(Constants.METHOD_POST, base + "/echo", "a=1", 1));
        // With 2 attempts, the first 503 is retried and the second body is delivered.
        assertEquals("200 second try", run(Constants.METHOD_GET, base + "/flaky", "", 2));
    }

    @Test
    public void failuresMapToErrorCodes() throws IOException {
        // The 1.5 s handler outlasts the 300 given to the task on both attempts, giving 408 with
        // the timeout marker.
        assertEquals("408 " + Constants.ERROR_TIMEOUT, run(Constants.METHOD_GET, base + "/slow", "", 2));
        // The .invalid top-level domain never resolves, so the lookup fails with code 400.
        assertEquals("400 " + Constants.ERROR_UNKNOWN_HOST, run(Constants.METHOD_GET, "http://no-such-host.invalid/", "", 1));
        // Three 503 answers in a row end as 500 with the empty-response marker, not the server's
        // body "busy".
        assertEquals("500 " + Constants.ERROR_EMPTY_RESPONSE, run(Constants.METHOD_GET, base + "/down", "", 3));
        int closedPort;
        // Binding and closing a socket yields a port with nothing listening, so the connection is
        // refused.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        String refused = run(Constants.METHOD_GET, "http://127.0.0.1:" + closedPort + "/", "", 2);
        // A refused connection maps to 500 and the exception marker followed by " - " and further
        // detail.
        assertTrue(refused, refused.startsWith("500 " + Constants.ERROR_EXCEPTION + " - "));
    }
}
