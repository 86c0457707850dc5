/*
 * Exposes the wrapped response's status code; a null response makes getStatusCode throw
 * NullPointerException.
 */
package app.network8;

import android.webkit.WebResourceResponse;

/**
 * Wraps a web response.
 */
public class WebResponseWrapper {

    private final WebResourceResponse response;

    public WebResponseWrapper(final WebResourceResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }
}
