/*
 * Builds a drawer around an activity's current screen. The builder moves every child of the
 * content view into a new drawer layout, adds the drawer view on the start edge, and puts that
 * layout back as the content view's only child.
 */
package host;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import app.drawer.DrawerListener;

/**
 * The drawer that a drawer behaviour builds around its screen's content.
 */
public final class DrawerHost extends app.navigation.DrawerHost {

    private DrawerHost(final Layout drawerLayout, final View drawerView) {
        super(drawerLayout, drawerView, Gravity.START);
    }

    public static final class Builder implements DrawerListener {

        private final AppCompatActivity activity;

        public Builder(final AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * Moves the screen's content into a drawer layout and puts the drawer view on its start
         * edge.
         */
        public DrawerHost build(final View drawerView) {
            final ViewGroup content = activity.findViewById(android.R.id.content);
            final Layout drawerLayout = new Layout(activity);
            // Each child is removed before it is added because a view can have only one parent;
            // index 0 is taken each time as the rest shift down, keeping their order.
            while (content.getChildCount() > 0) {
                final View child = content.getChildAt(0);
                content.removeViewAt(0);
                drawerLayout.addView(child);
            }
            // Added after the content, with START gravity so DrawerLayout treats it as the drawer;
            // it wraps its width and fills the height.
            drawerLayout.addView(drawerView, new DrawerLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
            content.addView(drawerLayout);
            return new DrawerHost(drawerLayout, drawerView);
        }
    }
}
