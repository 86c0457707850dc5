/*
 * Exposes two resource ids as static final integers, both assigned in one static block.
 */
package com.quanerex.android.mivitra.inappbrowser;

public final class InAppBrowserStrings {
    public static final int firstResourceId;
    public static final int secondResourceId;

    static {
        firstResourceId = 2131887058;
        secondResourceId = 2131887059;
    }
}
