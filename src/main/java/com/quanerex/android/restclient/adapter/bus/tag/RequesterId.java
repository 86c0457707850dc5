/*
 * Serializable key built from one or more strings; equality and hashing use only the resulting id
 * string.
 */
package com.quanerex.android.restclient.adapter.bus.tag;

import java.io.Serializable;

@SuppressWarnings("checkstyle:ForbiddenSerializableCheck")
public final class RequesterId implements Serializable {

    private static final long serialVersionUID = -7018788795375792682L;

    private final String id;

    private RequesterId(final String id) {
        this.id = id;
    }

    /**
     * Puts ";;;" between elements, never before the first or after the last, so {"a","b","c"}
     * gives "a;;;b;;;c".
     */
    private static String join(final String[] args) {

        final StringBuilder s = new StringBuilder();
        boolean isFirst = true;
        for (final String arg : args) {
            if (isFirst) {
                isFirst = false;
            } else {
                s.append(";;;");
            }
            s.append(arg);
        }
        return s.toString();
    }

    /**
     * Zero arguments are rejected, a single argument is stored as is without joining, and two or
     * more are joined, so of("x","y") holds "x;;;y".
     */
    public static RequesterId of(final String... args) {

        if (args.length == 0) {
            throw new IllegalArgumentException("Can't create requester id with no arguments");
        }
        if (args.length == 1) {
            return new RequesterId(args[0]);
        }
        return new RequesterId(join(args));
    }

    public static RequesterId empty() {
        return RequesterId.of("");
    }

    public String getId() {
        return this.id;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equal only to another RequesterId whose id string is equal, which keeps it consistent
        // with hashCode below.
        return obj instanceof RequesterId && ((RequesterId)obj).getId().equals(this.getId());
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

}
