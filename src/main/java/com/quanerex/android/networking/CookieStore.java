package com.quanerex.android.networking;

import java.util.List;

/**
 * Where the HTTP client keeps the cookies that servers set and sends them back from.
 */
public interface CookieStore {

    List<Cookie> getCookies();

    void save(List<Cookie> cookies);
}
