/*
 * Holder of one cookie's name, value and domain, all final and set only by the constructor; it has
 * no expiry or path, and no equals, so comparisons are by reference.
 */
package com.quanerex.android.networking;

/**
 * A cookie as the CookieStore keeps it.
 */
public class Cookie {

    private final String name;
    private final String value;
    private final String domain;

    public Cookie(final String name, final String value, final String domain) {
        this.name = name;
        this.value = value;
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }
}
