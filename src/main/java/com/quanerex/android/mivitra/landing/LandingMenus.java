/*
 * Exposes one menu resource id as a static final integer.
 */
package com.quanerex.android.mivitra.landing;

public final class LandingMenus {
    public static final int resourceId;

    static {
        resourceId = 2131623945;
    }
}
