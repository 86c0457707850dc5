/*
 * Immutable name and value of one HTTP header; toString renders it in header-line form, so name
 * Accept and value text/html give "Accept: text/html".
 */
package com.quanerex.android.networking;

/**
 * One HTTP header.
 */
public class Header {

    private final String name;
    private final String value;

    public Header(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
