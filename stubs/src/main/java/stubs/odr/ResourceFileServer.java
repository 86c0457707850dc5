/*
 * Stand-in for the on-demand resources server (images and fonts that the app downloads by name): serves
 * the files of a folder (stubs/odr-resources when tools/start.sh runs) on 127.0.0.1, GET /<name> giving
 * the file of that name, or of that name plus an extension, and 404 for any other (setting valdatec.odr.url).
 */
package stubs.odr;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import stubs.LocalJsonServer;

public class ResourceFileServer extends LocalJsonServer {

    private final File folder;

    public ResourceFileServer(final File folder) throws IOException {
        super(null);
        this.folder = folder;
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String name = exchange.getRequestURI().getPath().substring(1);
        final File[] files = name.isEmpty() || name.contains("/") ? null
            : folder.listFiles((dir, file) -> file.equals(name) || file.startsWith(name + "."));
        if (files == null || files.length == 0) {
            respond(exchange, 404, "{\"error\":\"not_found\",\"resource\":\"" + name + "\"}");
            return;
        }
        final byte[] bytes = Files.readAllBytes(files[0].toPath());
        final String type = Files.probeContentType(files[0].toPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
