/*
 * Holder of a response already read in full: body text, HTTP status and headers, all final.
 * Request.execute fails any status outside 200–299, and the headers list is stored as given, not
 * copied.
 */
package com.quanerex.android.networking;

import java.util.List;

/**
 * A response read whole: its body as text, status code and headers.
 */
public class Response {

    private final String content;
    private final int statusCode;
    private final List<Header> headers;

    public Response(final String content, final int statusCode, final List<Header> headers) {
        this.content = content;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    public String getContent() {
        return content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<Header> getHeaders() {
        return headers;
    }
}
