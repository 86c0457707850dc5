/*
 * Stand-in for the error-report service, which can't be had here: the errorux traces and the
 * in-app reports with their screen events. On 127.0.0.1 it records every JSON body posted to a
 * path and answers 200 with the body it stored. Tests run it and point the app at it with the
 * system properties valdatec.errorux.url and valdatec.inappreport.url.
 */
package stubs.errorux;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ErrorReportServer {

    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ErrorReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app, ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The bodies posted to path (without the leading "/"), oldest first. */
    public List<String> received(final String path) {
        return received.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        received(exchange.getRequestURI().getPath().substring(1)).add(new String(body, StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
