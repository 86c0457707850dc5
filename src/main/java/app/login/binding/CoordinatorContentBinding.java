/*
 * Inflates the coordinator_content layout and binds its root, a CoordinatorLayout, together with
 * one required LinearLayout child into a view-binding holder. Both inflate overloads end in bind.
 * bind checks the tree and throws an exception naming the missing view ID.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.login.LoginLayouts;
import com.quanerex.android.login.LoginViewIds;

public final class CoordinatorContentBinding implements ViewBinding {
    /**
     * Found by LoginViewIds.layout; bind never constructs the holder with it null.
     */
    public final LinearLayout contentLayout;
    /**
     * Same object as root; bind passes the cast root for both.
     */
    public final CoordinatorLayout coordinatorLayout;
    private final CoordinatorLayout root;

    private CoordinatorContentBinding(CoordinatorLayout root, CoordinatorLayout coordinatorLayout, LinearLayout contentLayout) {
        this.root = root;
        this.coordinatorLayout = coordinatorLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.root;
    }

	/**
	 * The inflater always gets false for attaching, so parent only supplies layout params.
	 * Attaching is done by hand before binding, and passing attachToParent true requires a
	 * non-null parent.
	 */
	public static CoordinatorContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(LoginLayouts.coordinator_content, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	public static CoordinatorContentBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static CoordinatorContentBinding bind(View root) {
		// The cast runs before the child lookup, so a root of another type fails with
		// ClassCastException rather than with the missing-ID message.
		CoordinatorLayout coordinatorLayout_ = (CoordinatorLayout) root;
		int id;
		id = LoginViewIds.layout;
		LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(root, id);
		if (layout != null) {
			return new CoordinatorContentBinding((CoordinatorLayout) root, coordinatorLayout_, layout);
		} else {
			// getResourceName turns the numeric ID into its package:type/name form for the
			// message.
			String missingId = root.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
	}
}
