// Stand-in for the product's IP lookup backend, which the SDK asks for the client's address before
// it starts. JDK only. It answers every GET with {"data":{"ip":"<caller's address>","isEuropean":<bool>}};
// it cannot know geography, so the addresses that count as European are given at start-up.
//
//   java stubs/com/project/iplookup/IpLookupServer.java PORT [EUROPEAN_ADDRESS,...]
package com.project.iplookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class IpLookupServer {

    /** Serves on 127.0.0.1:port (0 picks a free port) until stopped. */
    public static HttpServer start(int port, Set<String> europeanAddresses) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            boolean european = europeanAddresses.contains(ip);
            byte[] body = String.format("{\"data\":{\"ip\":\"%s\",\"isEuropean\":%b}}", ip, european)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Set<String> european = new HashSet<>();
        if (args.length > 1) {
            european.addAll(Arrays.asList(args[1].split(",")));
        }
        HttpServer server = start(Integer.parseInt(args[0]), european);
        System.out.println("IP lookup stand-in on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ (European: " + european + ")");
    }
}
