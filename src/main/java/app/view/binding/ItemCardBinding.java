/*
 * Wraps the card item layout: a ConstraintLayout root plus its title, icon, action button and
 * subtitle views, held as final typed fields. Both inflate overloads delegate to bind. bind
 * resolves each child by id in a fixed order and either returns a complete binding or throws a
 * NullPointerException naming the id that was missing.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.textview.AndesTextView;

import com.valdatec.R;

public final class ItemCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AndesTextView titleText;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AndesButton actionButton;

    @NonNull
    public final AndesTextView subtitleText;

    /**
     * Only bind calls this, after every child has been found non-null.
     */
    private ItemCardBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AndesTextView titleText,
        @NonNull AppCompatImageView icon,
        @NonNull AndesButton actionButton,
        @NonNull AndesTextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.icon = icon;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent nothing is attached, and the caller must place the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCardBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed but not attached to, so the call returns the card root itself. It
        // is added to the parent afterwards only on request, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        // The nested checks stop at the first missing child. Because id always holds the last id
        // searched, if card_title, card_icon and card_action_button resolve but card_subtitle does
        // not, the error names card_subtitle.
        int id = R.id.card_title;
        AndesTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.card_icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.card_action_button;
                AndesButton actionButton = ViewBindings.findChildViewById(rootView, id);
                if (actionButton != null) {
                    id = R.id.card_subtitle;
                    AndesTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        // Casting assumes the layout's root is a ConstraintLayout; any other root
                        // makes this throw ClassCastException.
                        return new ItemCardBinding((ConstraintLayout) rootView, titleText, icon,
                            actionButton, subtitleText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
