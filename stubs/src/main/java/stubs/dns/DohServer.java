/*
 * Stand-in for the public DNS-over-HTTPS resolver, which no run may call. It answers RFC 8484
 * queries on 127.0.0.1 (GET ?dns=<base64url message>) from the host names it holds: an A record
 * for a held name, no answer for other record types, NXDOMAIN for any other name. Tests point the
 * app at it with the system property valdatec.doh.url.
 */
package stubs.dns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DohServer {

    private static final int TYPE_A = 1;

    private final Map<String, InetAddress> hosts = new ConcurrentHashMap<>();
    private final HttpServer server;

    public DohServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/dns-query", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/dns-query";
    }

    public void addHost(final String name, final InetAddress address) {
        hosts.put(name.toLowerCase(), address);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final String query = exchange.getRequestURI().getRawQuery();
        final byte[] request = Base64.getUrlDecoder().decode(query.substring(query.indexOf("dns=") + 4).split("&")[0]);
        final byte[] response = answer(request);
        exchange.getResponseHeaders().set("Content-Type", "application/dns-message");
        exchange.sendResponseHeaders(200, response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }

    /**
     * Echoes the message's id and question, with the answer for the question's name and type.
     */
    private byte[] answer(final byte[] request) {
        int end = 12;
        final StringBuilder name = new StringBuilder();
        while (request[end] != 0) {
            final int length = request[end];
            name.append(name.length() == 0 ? "" : ".").append(new String(request, end + 1, length));
            end += length + 1;
        }
        final int type = ((request[end + 1] & 0xff) << 8) | (request[end + 2] & 0xff);
        end += 5;
        final InetAddress address = hosts.get(name.toString().toLowerCase());
        final boolean answered = address != null && type == TYPE_A;

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(request, 0, 2);
        out.write(0x81);
        out.write(address == null ? 0x83 : 0x80);
        out.write(new byte[] {0, 1, 0, (byte) (answered ? 1 : 0), 0, 0, 0, 0}, 0, 8);
        out.write(request, 12, end - 12);
        if (answered) {
            out.write(new byte[] {(byte) 0xc0, 12, 0, TYPE_A, 0, 1, 0, 0, 0, 60, 0, 4}, 0, 12);
            out.write(address.getAddress(), 0, 4);
        }
        return out.toByteArray();
    }
}
