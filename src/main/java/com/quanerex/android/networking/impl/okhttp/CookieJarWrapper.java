package com.quanerex.android.networking.impl.okhttp;

import com.quanerex.android.networking.CookieStore;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Deprecated class: this class should not be used anymore.
 */
@Deprecated
public final class CookieJarWrapper {

    /**
     * Shared with the inner jar, which reads and writes cookies through it on every request and
     * response.
     */
    final CookieStore cookieStore;
    private final CookieJar cookieJar;

    /**
     * Constructor
     *
     * @param cookieStore The cookieStore to set.
     */
    public CookieJarWrapper(final CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        // One jar per wrapper; getCookieJar always returns this same instance.
        cookieJar = new CookieJarImpl();
    }

    /**
     * Keeps only name, value and domain. Null entries are skipped, so the result can be shorter
     * than the input; empty input gives an empty list.
     */
    List<com.quanerex.android.networking.Cookie> getCookies(final List<Cookie> cookies) {
        final List<com.quanerex.android.networking.Cookie> networkingCookies = new ArrayList<>();
        for (final Cookie cookie : cookies) {
            if (cookie != null) {
                networkingCookies.add(new com.quanerex.android.networking.Cookie(cookie.name(),
                    cookie.value(), cookie.domain()));
            }
        }
        return networkingCookies;
    }

    /**
     * A new builder per element is needed because each entry yields its own cookie. Null entries
     * are skipped.
     */
    @SuppressFBWarnings(justification = "Its a false positive",
        value = "PCAIL_POSSIBLE_CONSTANT_ALLOCATION_IN_LOOP")
    List<Cookie> getOkHttpCookies(final List<com.quanerex.android.networking.Cookie> networkingCookies) {
        final List<Cookie> cookies = new ArrayList<>();
        for (final com.quanerex.android.networking.Cookie networkingCookie : networkingCookies) {
            if (networkingCookie != null) {
                cookies.add(new Cookie.Builder().name(networkingCookie.getName())
                    .value(networkingCookie.getValue()).domain(networkingCookie.getDomain()).build());
            }
        }
        return cookies;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Non-static so it can reach cookieStore. The url is ignored both ways, so every stored cookie
     * is offered to every request.
     */
    class CookieJarImpl implements CookieJar {

        /**
         * Loads the cookies for a request. Returning cookies list from the cookieStore.
         *
         * @param url the {@link HttpUrl} related to the request.
         * @return a list of cookies.
         */
        @Override
        public List<Cookie> loadForRequest(final HttpUrl url) {
            return getOkHttpCookies(cookieStore.getCookies());
        }

        /**
         * Saves the cookies for a request into the cookieStore.
         *
         * @param url     the {@link HttpUrl} related to the request.
         * @param cookies the list of cookies.
         */
        @Override
        public void saveFromResponse(final HttpUrl url, final List<Cookie> cookies) {
            cookieStore.save(getCookies(cookies));
        }
    }
}
