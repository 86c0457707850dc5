/*
 * Exposes one integer resource id, set in a static initializer.
 */
package com.quanerex.android.mivitra.inappbrowser;

public final class InAppBrowserIds {
    public static final int resourceId;

    static {
        resourceId = 2131362871;
    }
}
