/*
 * Binds the login card layout to typed view references. inflate builds the tree from the card
 * layout resource and may attach it to a parent; bind then finds each required child by id and
 * wraps the children together with the root. A missing child aborts binding with an exception
 * naming its id, so every field of a built binding holds a view.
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
import com.quanerex.android.login.component.progressbar.MeliCircleProgressBar;
import com.quanerex.android.ui.widgets.MeliSpinner;
import com.quanerex.android.ui.widgets.MeliTag;

public final class LoginCardBinding implements ViewBinding {
    /**
     * Backs getRoot; bind passes the same NestedScrollView here and as scrollView, so the two
     * fields are one object.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each public view below is resolved by id in bind and is never null once construction
     * succeeds.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AndesTextfield textField;

    @NonNull
    public final MeliCircleProgressBar progressBar;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AndesButton actionButton;

    @NonNull
    public final MeliSpinner spinner;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MeliTag tag;

    @NonNull
    public final TextView subtitleText;

    /**
     * Private, so bind is the only caller, and bind reaches this point only after every lookup has
     * returned a view.
     */
    private LoginCardBinding(@NonNull final NestedScrollView rootView,
        @NonNull final ConstraintLayout layout, @NonNull final AndesTextfield textField,
        @NonNull final MeliCircleProgressBar progressBar,
        @NonNull final NestedScrollView scrollView, @NonNull final AndesButton actionButton,
        @NonNull final MeliSpinner spinner, @NonNull final TextView titleText,
        @NonNull final MeliTag tag, @NonNull final TextView subtitleText) {
        this.rootView = rootView;
        this.layout = layout;
        this.textField = textField;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.actionButton = actionButton;
        this.spinner = spinner;
        this.titleText = titleText;
        this.tag = tag;
        this.subtitleText = subtitleText;
    }

    /**
     * Returns the NestedScrollView that the card layout inflated as its root.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, leaving the caller to add the root to a
     * hierarchy.
     */
    @NonNull
    public static LoginCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the root itself when attachToParent is true, so
     * bind always receives the layout's own root rather than the parent; a null parent is allowed
     * only with attachToParent false, otherwise addView throws NullPointerException.
     */
    @NonNull
    public static LoginCardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent still lets the inflater give the root layout params suited to that
        // container, even though the root is not attached here.
        View root = inflater.inflate(LoginLayouts.LOGIN_CARD, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are checked in a fixed order and the first missing one throws, so the message names
     * only that id even when several are absent.
     */
    @NonNull
    public static LoginCardBinding bind(@NonNull View rootView) {
        @NonNull String missingId;

        int id = LoginViewIds.LAYOUT_CARD;
        @NonNull ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
        if (layout == null) {
            // getResourceName turns the numeric id into its package:type/entry form, so the
            // message shows which view the layout lacks.
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.CARD_TEXT_FIELD;
        @NonNull AndesTextfield textField = ViewBindings.findChildViewById(rootView, id);
        if (textField == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.PROGRESS_BAR;
        @NonNull MeliCircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // No lookup is needed for the scroll view because it is the root; this cast throws
        // ClassCastException for any other root type, but only once the three checks above have
        // passed.
        NestedScrollView scrollView = (NestedScrollView) rootView;

        id = LoginViewIds.ACTION_BUTTON;
        @NonNull AndesButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.CARD_SPINNER;
        @NonNull MeliSpinner spinner = ViewBindings.findChildViewById(rootView, id);
        if (spinner == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.TITLE_TEXT;
        @NonNull TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.TAG;
        @NonNull MeliTag tag = ViewBindings.findChildViewById(rootView, id);
        if (tag == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = LoginViewIds.SUBTITLE_TEXT;
        @NonNull TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new LoginCardBinding((NestedScrollView) rootView, layout, textField, progressBar,
            scrollView, actionButton, spinner, titleText, tag, subtitleText);
    }
}
