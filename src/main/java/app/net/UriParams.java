package app.net;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for {@link Uri} instances.
 */
public class UriParams {
    private final Uri uri;

    /**
     * Constructor
     *
     * @param uriString URI as a string
     */
    public UriParams(final String uriString) {
        if (uriString == null) {
            uri = null;
        } else {
            uri = Uri.parse(uriString);
        }
    }

    /**
     * Constructor.
     *
     * @param uri Parsed URI
     */
    public UriParams(final Uri uri) {
        this.uri = uri;
    }

    /**
     * Parses a query string like "a=1&b=0"
     *
     * @return Map of parsed query items (name, value)
     */
    public Map<String, String> getQueryParams() {
        // A null URI yields an empty map rather than null.
        if (uri == null) return new HashMap<>();
        final Map<String, String> map = new HashMap<>();
        // Opaque URIs such as "mailto:x" make getQueryParameterNames throw
        // UnsupportedOperationException.
        final Set<String> names = uri.getQueryParameterNames();
        for (String key : names) {
            // A repeated name keeps only its first decoded value.
            final String value = uri.getQueryParameter(key);
            map.put(key, value);
        }
        return map;
    }
}
