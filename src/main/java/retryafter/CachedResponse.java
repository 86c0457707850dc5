/*
 * Holds an OkHttp response with its body read fully into memory, plus an expiry time taken from a
 * retry-after delay in seconds, so the same response can be replayed until it expires.
 */
package retryafter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

final class CachedResponse {

    private final long expiresAt;

    private final long contentLength;

    private final Buffer body;

    private final Response response;

    private final MediaType contentType;

    CachedResponse(final Response response, final int retryAfter) throws IOException {
        // A retryAfter of 15 at time t gives expiresAt t + 15000 milliseconds.
        this.expiresAt = System.currentTimeMillis() + (retryAfter * 1000L);

        try (ResponseBody responseBody = response.body()) {
            if (null == responseBody) {
                this.body = new Buffer();
                this.contentLength = 0;
                this.contentType = null;
            } else {
                this.body = new Buffer().write(responseBody.source().readByteString());
                this.contentLength = responseBody.contentLength();
                this.contentType = responseBody.contentType();
            }

            this.response = response;
        }
    }

    public Response toResponse() {
        // Each call wraps a clone of the buffer, so reading a returned body never drains the
        // stored copy.
        return response.newBuilder().body(ResponseBody.create(contentType, contentLength, body.clone())).build();
    }

    public int compareExpiry(final CachedResponse o) {
        return Long.compare(expiresAt, o.expiresAt);
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isExpired() {
        // The check is strict, so at exactly the expiresAt millisecond the entry still counts as
        // live.
        return expiresAt < System.currentTimeMillis();
    }
}
