/*
 * Inflates the toolbar_image_text layout and binds a toolbar, an image and a text view under a
 * ConstraintLayout root. bind looks them up in that order, stops at the first missing one and
 * throws with its resource name.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.andesui.textview.AndesTextView;
import com.quanerex.android.login.LoginLayouts;
import com.quanerex.android.login.LoginViewIds;
import com.quanerex.android.uicomponents.toolbar.MeliToolbar;

public final class ToolbarImageTextBinding implements ViewBinding {
    public final ImageView image;
    private final ConstraintLayout root;
    public final MeliToolbar toolbar;
    /**
     * Filled from LoginViewIds.header_text.
     */
    public final AndesTextView text;

    private ToolbarImageTextBinding(ConstraintLayout root, MeliToolbar toolbar, ImageView image, AndesTextView text) {
        this.root = root;
        this.toolbar = toolbar;
        this.image = image;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

	/**
	 * Layout params come from parent when it is given. attachToParent true adds the root to parent
	 * before binding, so parent must then be non-null.
	 */
	public static ToolbarImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(LoginLayouts.toolbar_image_text, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	/**
	 * Returns a detached root with no parent-derived layout params.
	 */
	public static ToolbarImageTextBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ToolbarImageTextBinding bind(View root) {
		// Holds the ID of the lookup in progress, so the message at the end names the view that
		// was null.
		int id;
		id = LoginViewIds.header_toolbar;
		MeliToolbar toolbar = (MeliToolbar) ViewBindings.findChildViewById(root, id);
		if (toolbar != null) {
			id = LoginViewIds.header_image;
			ImageView image = (ImageView) ViewBindings.findChildViewById(root, id);
			if (image != null) {
				id = LoginViewIds.header_text;
				AndesTextView andesView = (AndesTextView) ViewBindings.findChildViewById(root, id);
				if (andesView != null) {
					// The root is cast only here, after all three children are found; a root of
					// another type fails with ClassCastException.
					return new ToolbarImageTextBinding((ConstraintLayout) root, toolbar, image, andesView);
				}
			}
		}
		// Example: toolbar and image are found but text is null, so id is left at
		// LoginViewIds.header_text.
		String missingId = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
