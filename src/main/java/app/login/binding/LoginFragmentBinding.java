/*
 * Inflates the fragment_assisted_login layout and binds eleven required child views under a
 * NestedScrollView root. bind checks the children one by one in a fixed order, stops at the first
 * absent one and reports its ID. It casts the root only after all eleven are found. The holder
 * exposes the views as public final fields for the caller to fill.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.login.LoginLayouts;
import com.quanerex.android.login.LoginViewIds;
import com.quanerex.android.login_components.LoginCardItems;
import com.quanerex.android.ui.widgets.MeliSpinner;

public final class LoginFragmentBinding implements ViewBinding {
    public final AndesButton button;
    public final LoginCardItems cardItems;
    public final ConstraintLayout container;
    public final View divider;
    public final TextView footer;
    /**
     * Private; callers reach the same view through getRoot or scrollView.
     */
    private final NestedScrollView root;
    /**
     * Same object as root; both come from the cast in bind.
     */
    public final NestedScrollView scrollView;
    public final AndesButton secondaryButton;
    public final MeliSpinner spinner;
    public final TextView subtitle;
    public final AndesButton tertiaryButton;
    public final AndesTextfield textField;
    public final TextView title;

    /**
     * Parameter order follows the lookup order in bind, with root first and scrollView last. When
     * a view is added, the call in bind must keep the same order.
     */
    private LoginFragmentBinding(NestedScrollView root, ConstraintLayout container, AndesButton button, TextView title, LoginCardItems cardItems, AndesTextfield textField, View divider, AndesButton secondaryButton, TextView subtitle, AndesButton tertiaryButton, MeliSpinner spinner, TextView footer, NestedScrollView scrollView) {
        this.root = root;
        this.container = container;
        this.button = button;
        this.title = title;
        this.cardItems = cardItems;
        this.textField = textField;
        this.divider = divider;
        this.secondaryButton = secondaryButton;
        this.subtitle = subtitle;
        this.tertiaryButton = tertiaryButton;
        this.spinner = spinner;
        this.footer = footer;
        this.scrollView = scrollView;
    }

    @Override
    public NestedScrollView getRoot() {
        return this.root;
    }

	public static LoginFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// parent is used only for layout params here. Attaching, if asked, is done by the next
		// line, which needs parent non-null.
		View root = inflater.inflate(LoginLayouts.fragment_assisted_login, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	public static LoginFragmentBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static LoginFragmentBinding bind(View root) {
		// id is reassigned just before each lookup. When the nesting falls through, it names the
		// first view that was null, and later views are never searched.
		int id;
		id = LoginViewIds.container;
		ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
		if (container != null) {
			id = LoginViewIds.button;
			AndesButton button = (AndesButton) ViewBindings.findChildViewById(root, id);
			if (button != null) {
				id = LoginViewIds.title;
				TextView title = (TextView) ViewBindings.findChildViewById(root, id);
				if (title != null) {
					id = LoginViewIds.cardItems;
					LoginCardItems cardItems = (LoginCardItems) ViewBindings.findChildViewById(root, id);
					if (cardItems != null) {
						id = LoginViewIds.textfield;
						AndesTextfield textfield = (AndesTextfield) ViewBindings.findChildViewById(root, id);
						if (textfield != null) {
							id = LoginViewIds.divider;
							// Kept as a plain View, so any view class is accepted under the
							// divider ID.
							View divider = ViewBindings.findChildViewById(root, id);
							if (divider != null) {
								id = LoginViewIds.secondaryButton;
								AndesButton secondaryButton = (AndesButton) ViewBindings.findChildViewById(root, id);
								if (secondaryButton != null) {
									id = LoginViewIds.subtitle;
									TextView subtitle = (TextView) ViewBindings.findChildViewById(root, id);
									if (subtitle != null) {
										id = LoginViewIds.tertiaryButton;
										AndesButton tertiaryButton = (AndesButton) ViewBindings.findChildViewById(root, id);
										if (tertiaryButton != null) {
											id = LoginViewIds.spinner;
											MeliSpinner spinner = (MeliSpinner) ViewBindings.findChildViewById(root, id);
											if (spinner != null) {
												id = LoginViewIds.footer;
												TextView footer = (TextView) ViewBindings.findChildViewById(root, id);
												if (footer != null) {
													// This cast happens only after all children are
													// found. A layout whose root is not a
													// NestedScrollView fails here with
													// ClassCastException, not with the missing-ID
													// message.
													NestedScrollView scrollView = (NestedScrollView) root;
													return new LoginFragmentBinding((NestedScrollView) root, container, button, title, cardItems, textfield, divider, secondaryButton, subtitle, tertiaryButton, spinner, footer, scrollView);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Example: container, button and title are found but cardItems is null, so id stays at
		// LoginViewIds.cardItems and the message names that resource.
		String missingId = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
