/*
 * Wraps the inflated permission animation layout and keeps typed references to its root constraint
 * layout, a Lottie animation view, an image view and two text views. Callers either inflate the
 * layout through inflate, which then delegates to bind, or hand an existing view to bind directly.
 * bind looks each child up by id and builds an instance only when every lookup succeeds.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quanerex.android.andesui.textview.AndesTextView;
import com.quanerex.android.mobile_permissions.permissions.PermissionLayoutIds;
import com.quanerex.android.mobile_permissions.permissions.PermissionViewIds;

public final class PermissionsAnimationBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final LottieAnimationView animationView;

    public final ImageView iconView;

    public final AndesTextView titleView;

    public final AndesTextView subtitleView;

    private PermissionsAnimationBinding(
            ConstraintLayout rootView,
            LottieAnimationView animationView,
            ImageView iconView,
            AndesTextView titleView,
            AndesTextView subtitleView
    ) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PermissionsAnimationBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed only so the inflater can supply layout parameters. Attaching is
        // done by hand below, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(PermissionLayoutIds.layoutTertiary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionsAnimationBinding bind(View rootView) {
            // id holds the id of the most recent lookup, so when a lookup breaks out of the
            // labeled block, the message below names exactly that missing view.
            int id;
            missingId:
            {
            id = PermissionViewIds.allowButton;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = PermissionViewIds.denyButton;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = PermissionViewIds.titleView;
            AndesTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = PermissionViewIds.iconView;
            AndesTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // Reached only when all four lookups found a view; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new PermissionsAnimationBinding((ConstraintLayout) rootView, animationView,
                    iconView, titleView, subtitleView);
        }
        // The id is turned back into its resource name so the exception says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
