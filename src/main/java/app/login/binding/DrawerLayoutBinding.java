/*
 * Binds the coordinator_home layout, whose root is a DrawerLayout holding an included toolbar
 * container and a ListView. bind looks up the container first and hands it to
 * ToolbarContainerBinding.bind, so a failure inside that subtree surfaces as that class's
 * exception. It then finds the navigation list and builds the holder.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.login.LoginLayouts;
import com.quanerex.android.login.LoginViewIds;

public final class DrawerLayoutBinding implements ViewBinding {
    /**
     * Nested binding for the included app bar container; its own required children are checked
     * when it is bound.
     */
    public final ToolbarContainerBinding appBarContainer;
    /**
     * Same object as root.
     */
    public final DrawerLayout drawerLayout;
    public final ListView navigationList;
    private final DrawerLayout root;

    private DrawerLayoutBinding(DrawerLayout root, ToolbarContainerBinding appBarContainer, DrawerLayout drawerLayout, ListView navigationList) {
        this.root = root;
        this.appBarContainer = appBarContainer;
        this.drawerLayout = drawerLayout;
        this.navigationList = navigationList;
    }

    @Override
    public DrawerLayout getRoot() {
        return this.root;
    }

	public static DrawerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(LoginLayouts.coordinator_home, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	public static DrawerLayoutBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static DrawerLayoutBinding bind(View root) {
		// id always holds the last ID looked up, so the shared throw at the end names whichever
		// lookup returned null.
		int id;
		id = LoginViewIds.app_bar_layout_container;
		View appBarLayout_ = ViewBindings.findChildViewById(root, id);
		if (appBarLayout_ != null) {
			// Runs before the list lookup: if a view inside the container is missing, the
			// exception comes from here and the list is never checked.
			ToolbarContainerBinding appBarContainer = ToolbarContainerBinding.bind(appBarLayout_);
			DrawerLayout drawerLayout = (DrawerLayout) root;
			id = LoginViewIds.navigationList;
			ListView navigationList = (ListView) ViewBindings.findChildViewById(root, id);
			if (navigationList != null) {
				return new DrawerLayoutBinding((DrawerLayout) root, appBarContainer, drawerLayout, navigationList);
			}
		}
		// Example: container found but list missing leaves id equal to
		// LoginViewIds.navigationList, which is the name reported.
		String missingId = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
