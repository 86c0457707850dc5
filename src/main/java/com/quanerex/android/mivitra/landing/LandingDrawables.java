/*
 * Exposes two drawable resource ids as static final integers set in a static block.
 */
package com.quanerex.android.mivitra.landing;

public final class LandingDrawables {
    public static final int firstResourceId;
    public static final int secondResourceId;

    static {
        firstResourceId = 2131231255;
        secondResourceId = 2131231256;
    }
}
