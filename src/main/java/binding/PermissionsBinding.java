/*
 * Wraps the primary permissions layout and exposes its root constraint layout both as the root and
 * as contentLayout. inflate inflates the layout, attaches it by hand when asked, and then hands it
 * to bind, which checks the view for null and casts it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quanerex.android.mobile_permissions.permissions.PermissionLayoutIds;

import java.util.Objects;

public final class PermissionsBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;

    private PermissionsBinding(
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

    public static PermissionsBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is
        // never attached.
        return inflate(inflater, null, false);
    }

    public static PermissionsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(PermissionLayoutIds.layoutPrimary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionsBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");

        ConstraintLayout layout = (ConstraintLayout) rootView;
        // The same layout object fills both fields, so getRoot and contentLayout are one view; a
        // root of any other type fails the cast with ClassCastException.
        return new PermissionsBinding(layout, layout);
    }
}
