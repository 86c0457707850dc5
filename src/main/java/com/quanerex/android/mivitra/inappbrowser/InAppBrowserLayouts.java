/*
 * Exposes one layout resource id as a static final integer.
 */
package com.quanerex.android.mivitra.inappbrowser;

public final class InAppBrowserLayouts {
    public static final int resourceId;

    static {
        resourceId = 2131558432;
    }
}
