/*
 * Binds the login form layout to typed references for its buttons, card items, spinner, text field
 * and footer. inflate creates the tree from the form layout resource and can attach it to a
 * parent, then bind locates each required child by id and pairs the children with the scroll-view
 * root. Binding stops with an exception at the first absent child, so a constructed binding never
 * holds a null view.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public final class LoginFormBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind hands the same NestedScrollView to this field and to scrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * loginButton, signupButton and secondaryButton are three separate views, each looked up under
     * its own id.
     */
    @NonNull
    public final AndesButton loginButton;

    @NonNull
    public final AndesButton signupButton;

    @NonNull
    public final ConstraintLayout layout;

    /**
     * cardItems is a login component found like any other child and must be present in the layout
     * for binding to succeed.
     */
    @NonNull
    public final LoginCardItems cardItems;

    @NonNull
    public final AndesButton secondaryButton;

    @NonNull
    public final MeliSpinner spinner;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AndesTextfield textField;

    @NonNull
    public final TextView footerText;

    /**
     * Reached only from bind, after all eight id lookups have succeeded and the root has been
     * cast.
     */
    private LoginFormBinding(@NonNull final NestedScrollView rootView,
        @NonNull final AndesButton loginButton, @NonNull final AndesButton signupButton,
        @NonNull final ConstraintLayout layout, @NonNull final LoginCardItems cardItems,
        @NonNull final AndesButton secondaryButton, @NonNull final MeliSpinner spinner,
        @NonNull final NestedScrollView scrollView, @NonNull final AndesTextfield textField,
        @NonNull final TextView footerText) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.signupButton = signupButton;
        this.layout = layout;
        this.cardItems = cardItems;
        this.secondaryButton = secondaryButton;
        this.spinner = spinner;
        this.scrollView = scrollView;
        this.textField = textField;
        this.footerText = footerText;
    }

    /**
     * Gives the NestedScrollView at the root of the inflated form.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating detached, with no parent.
     */
    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the root itself; when attachToParent is true the root is added
     * to parent afterwards, which requires a non-null parent, and bind always gets the form's own
     * root view.
     */
    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent here still yields layout params that match that container.
        View root = inflater.inflate(LoginLayouts.LOGIN_FORM, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For example, if the layout lacks both the signup button and the footer text, the signup
     * check runs first, and its id is the only one reported.
     */
    @NonNull
    public static LoginFormBinding bind(@NonNull View rootView) {
        @NonNull String missingId;

        int id = LoginViewIds.LOGIN_BUTTON;
        @NonNull AndesButton loginButton = ViewBindings.findChildViewById(rootView, id);
        if (loginButton == null) {
            // The id is converted to its full resource name only when the view is missing, for use
            // in the exception message.
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.SIGNUP_BUTTON;
        @NonNull AndesButton signupButton = ViewBindings.findChildViewById(rootView, id);
        if (signupButton == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.LAYOUT;
        @NonNull ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
        if (layout == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.CARD_ITEMS;
        @NonNull LoginCardItems cardItems = ViewBindings.findChildViewById(rootView, id);
        if (cardItems == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.SECONDARY_BUTTON;
        @NonNull AndesButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
        if (secondaryButton == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.FORM_SPINNER;
        @NonNull MeliSpinner spinner = ViewBindings.findChildViewById(rootView, id);
        if (spinner == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root doubles as the scroll view; the cast throws ClassCastException if the form's
        // root is not a NestedScrollView, and it is reached only after the six lookups above pass.
        NestedScrollView scrollView = (NestedScrollView) rootView;

        id = LoginViewIds.TEXT_FIELD;
        @NonNull AndesTextfield textField = ViewBindings.findChildViewById(rootView, id);
        if (textField == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.FOOTER_TEXT;
        @NonNull TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new LoginFormBinding((NestedScrollView) rootView, loginButton, signupButton, layout,
            cardItems, secondaryButton, spinner, scrollView, textField, footerText);
    }
}
