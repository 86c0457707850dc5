/*
 * Part of the server stand-ins: serves one stand-in on 127.0.0.1 (a free port), over HTTPS when given a
 * configurator, and writes its JSON answers. Each stand-in says what it answers.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public abstract class LocalJsonServer {

    private final HttpServer server;

    protected LocalJsonServer(final HttpsConfigurator https) throws IOException {
        final InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        if (https == null) {
            server = HttpServer.create(address, 0);
        } else {
            final HttpsServer secure = HttpsServer.create(address, 0);
            secure.setHttpsConfigurator(https);
            server = secure;
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app, ending in "/". */
    public String getBaseUrl() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Also answers the paths under the prefix with the other stand-in's answers, so that several share one base URL. */
    public void route(final String pathPrefix, final LocalJsonServer other) {
        server.createContext(pathPrefix, other::handle);
    }

    public void stop() {
        server.stop(0);
    }

    protected abstract void handle(HttpExchange exchange) throws IOException;

    /** The decoded value of the request's query parameter, or null when it has none. */
    protected static String queryParameter(final HttpExchange exchange, final String name) {
        final String query = exchange.getRequestURI().getRawQuery();
        String value = null;
        for (final String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith(name + "=")) {
                value = URLDecoder.decode(param.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return value;
    }

    protected static void respond(final HttpExchange exchange, final int status, final String json) throws IOException {
        final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
