/*
 * Transport that sends a Request and returns the Response read from it, with a CookieStore and
 * connect, read and write timeouts in seconds; Request's per-call timeouts are in milliseconds.
 */
package com.quanerex.android.networking.common;

import com.quanerex.android.networking.CookieStore;
import com.quanerex.android.networking.Request;
import com.quanerex.android.networking.Response;

/**
 * Runs a request over HTTP; timeouts in seconds.
 */
public interface HttpClient {

    /**
     * Request.execute turns any returned status outside 200–299 into a RequestException.
     */
    Response call(Request request);

    void setCookieStore(CookieStore cookieStore);

    long getConnectTimeout();

    long getReadTimeout();

    long getWriteTimeout();

    void setConnectTimeout(long connectTimeoutSeconds);

    void setReadTimeout(long readTimeoutSeconds);

    void setWriteTimeout(long writeTimeoutSeconds);
}
