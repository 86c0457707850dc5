/*
 * Gives typed access to the secondary permissions dialog layout, whose single root constraint
 * layout serves as both getRoot and contentLayout. Every inflate goes through bind, and attaching
 * to a parent happens after inflation rather than inside the inflater call.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quanerex.android.mobile_permissions.permissions.PermissionLayoutIds;

import java.util.Objects;

public final class PermissionsDialogBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;

    private PermissionsDialogBinding(
            ConstraintLayout rootView,
            ConstraintLayout contentLayout
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PermissionsDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PermissionsDialogBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false here and adding the view afterwards leaves attaching to the caller's
        // attachToParent flag, while the parent still supplies layout parameters.
        View root = inflater.inflate(PermissionLayoutIds.layoutSecondary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionsDialogBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");

        // Any root that is not a ConstraintLayout makes this cast throw ClassCastException.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        return new PermissionsDialogBinding(layout, layout);
    }
}
