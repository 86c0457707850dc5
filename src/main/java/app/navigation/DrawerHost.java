package app.navigation;

import android.content.Context;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A screen's drawer: the drawer view, the layout that slides it in and the edge it sits on.
 */
public class DrawerHost {

    private final Layout drawerLayout;
    private final View drawerView;
    private final int drawerId;

    protected DrawerHost(final Layout drawerLayout, final View drawerView, final int drawerId) {
        this.drawerLayout = drawerLayout;
        this.drawerView = drawerView;
        this.drawerId = drawerId;
    }

    public Layout getDrawerLayout() {
        return drawerLayout;
    }

    public View getDrawerView() {
        return drawerView;
    }

    /**
     * The edge gravity of the drawer.
     */
    public int getDrawerId() {
        return drawerId;
    }

    public void notifyClosed() {
        drawerLayout.closeDrawer(drawerId);
    }

    /**
     * The drawer layout under the names its callers use.
     */
    public static class Layout extends DrawerLayout {

        public Layout(final Context context) {
            super(context);
        }

        public void d(final int gravity, final boolean animate) {
            closeDrawer(gravity, animate);
        }

        public void I(final int gravity, final boolean locked) {
            setDrawerLockMode(locked ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED, gravity);
        }
    }
}
