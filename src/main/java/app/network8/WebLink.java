/*
 * Keeps a Uri together with a fixed external flag and a trusted flag.
 */
package app.network8;

import android.net.Uri;

/**
 * Wraps a url link.
 */
public class WebLink {

    private final Uri uri;
    private boolean trusted;
    private final boolean external;

    public WebLink(final Uri uri, final boolean external, final boolean trusted) {
        // Chains to the two-argument constructor so the final fields are set in one place; trusted
        // stays false unless this constructor sets it.
        this(uri, external);
        this.trusted = trusted;
    }

    public WebLink(final Uri uri, final boolean external) {
        this.uri = uri;
        this.external = external;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isExternal() {
        return external;
    }
}
