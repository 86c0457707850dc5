/*
 * Holds typed references to the banner item layout's ConstraintLayout root and five of its child
 * views. The binding is built either by inflating that layout or by wrapping a view that is
 * already inflated. Both inflate overloads end in bind, which looks up each child by id and throws
 * a NullPointerException naming the first id it cannot find. The private constructor sets every
 * final field once, so a returned binding never holds a null view.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.textview.AndesTextView;

import com.valdatec.R;

public final class ItemBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AndesTextView titleText;

    @NonNull
    public final ImageView image;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AndesButton actionButton;

    @NonNull
    public final AndesTextView subtitleText;

    /**
     * Private because instances come only from bind, after every view lookup has succeeded.
     */
    private ItemBannerBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AndesTextView titleText,
        @NonNull ImageView image,
        @NonNull AppCompatImageView icon,
        @NonNull AndesButton actionButton,
        @NonNull AndesTextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.image = image;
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
    public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent and no attaching, leaving the caller to add the root
        // to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBannerBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with attach set to false returns the inflated root itself rather than the
        // parent, so bind always gets the banner root; attaching is then done by hand. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBannerBinding bind(@NonNull View rootView) {
        // Before each lookup, id is reassigned to the view being searched for, so the exception
        // names that view. For example, if the title and image are found but banner_icon is not,
        // the message names banner_icon and the later views are not checked.
        int id = R.id.banner_title;
        AndesTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.banner_image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = R.id.banner_icon;
                AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = R.id.banner_action_button;
                    AndesButton actionButton = ViewBindings.findChildViewById(rootView, id);
                    if (actionButton != null) {
                        id = R.id.banner_subtitle;
                        AndesTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            // The cast requires the layout's root view to be a ConstraintLayout;
                            // any other root type throws ClassCastException here.
                            return new ItemBannerBinding((ConstraintLayout) rootView, titleText, image, icon,
                                actionButton, subtitleText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
