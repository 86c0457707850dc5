package app.drawer;

import android.content.Context;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Pluggable drawer behavior. DrawerController forwards calls to it only while one is set.
 */
public interface DrawerDelegate {

    void attach(Context context, DrawerListener drawerListener);

    /**
     * @return the drawer view, or null.
     */
    View createView(Context context);

    /**
     * Receives the drawer view together with its drawer layout.
     */
    void bindDrawer(View drawerView, DrawerLayout drawerLayout);
}
