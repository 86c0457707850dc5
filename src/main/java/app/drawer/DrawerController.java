/*
 * Static helpers that forward drawer setup to one optional DrawerDelegate and act on the drawer
 * layout that a DrawerHost exposes. attach and createView reach the delegate only when one is set,
 * and createView returns null without one. The other methods read the host's drawer id and layout
 * on every call, so they keep no state of their own.
 */
package app.drawer;

import android.content.Context;
import android.view.View;

import app.navigation.DrawerHost;

public final class DrawerController {

    /**
     * Shared by all callers; every delegate call checks for null first, so these helpers still run
     * with no delegate.
     */
    private static DrawerDelegate delegate = null;

    public static void attach(final Context context, final DrawerListener drawerListener) {
        if (delegate != null) {
            delegate.attach(context, drawerListener);
        }
    }

    public static View createView(final Context context) {
        return delegate == null ? null : delegate.createView(context);
    }

    /**
     * Returns true only when isDrawerOpen already reports the drawer open, and then calls setOpen
     * with true; otherwise it returns false and leaves the layout alone.
     */
    public static boolean openDrawer(final DrawerHost drawerHost) {
        if (isDrawerOpen(drawerHost)) {
            setOpen(drawerHost, true);
            return true;
        }
        return false;
    }

    /**
     * The host is notified even when no delegate is set; with a delegate, the host's drawer view
     * and layout are handed to bindDrawer first.
     */
    public static void closeDrawer(final DrawerHost drawerHost) {
        if (delegate != null) {
            delegate.bindDrawer(drawerHost.getDrawerView(), drawerHost.getDrawerLayout());
        }
        drawerHost.notifyClosed();
    }

    public static boolean isDrawerOpen(final DrawerHost drawerHost) {
        final int drawerId = drawerHost.getDrawerId();
        return drawerHost.getDrawerLayout().isDrawerOpen(drawerId);
    }

    public static void setOpen(final DrawerHost drawerHost, final boolean isOpen) {
        drawerHost.getDrawerLayout().d(drawerHost.getDrawerId(), isOpen);
    }

    public static void setLocked(final DrawerHost drawerHost, final boolean isLocked) {
        drawerHost.getDrawerLayout().I(drawerHost.getDrawerId(), isLocked);
    }
}
