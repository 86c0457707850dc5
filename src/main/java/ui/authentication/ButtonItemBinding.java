/*
 * Typed view holder for the logout block layout, exposing a button, an icon, a title and a
 * subtitle under a ConstraintLayout root. Callers use either inflate with a parent and an attach
 * flag, or inflateDetached, which inflates with no parent and returns an unattached view. Both end
 * in bind, which resolves the children and builds the binding through the private constructor.
 */
package ui.authentication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.textview.AndesTextView;
import com.quanerex.android.authentication.R;

public final class ButtonItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AndesButton button;

    public final ImageView icon;

    public final AndesTextView titleText;

    public final AndesTextView subtitleText;

    private ButtonItemBinding(ConstraintLayout rootView, AndesButton button, ImageView icon,
            AndesTextView titleText, AndesTextView subtitleText) {
        this.rootView = rootView;
        this.button = button;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ButtonItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view equal to the inflated root, so bind receives
        // the block and not the parent.
        View root = inflater.inflate(R.layout.authentication_logout_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonItemBinding inflateDetached(LayoutInflater inflater) {
        // With no parent the inflater has nothing to generate layout params from, so the caller
        // supplies them when adding the view later; attachToParent stays false because inflate
        // would otherwise call addView on the null parent.
        return inflate(inflater, null, false);
    }

    /**
     * Looks up the button, icon, title and subtitle in that order. The first one missing is named in the
     * exception.
     */
    public static ButtonItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.logout_block_button;
            AndesButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.logout_block_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.logout_block_title;
            AndesTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.logout_block_subtitle;
            AndesTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new ButtonItemBinding((ConstraintLayout) rootView, button, icon, titleText,
                    subtitleText);
        }
        // getResourceName turns the numeric id into its package-qualified resource name for the
        // message, e.g. the subtitle id when only the subtitle is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
