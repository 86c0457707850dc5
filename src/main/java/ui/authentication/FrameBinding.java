/*
 * Binding for the logout error layout; inflate and inflateDetached create the view and pass it to
 * bind, which checks nothing beyond null and type.
 */
package ui.authentication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.quanerex.android.authentication.R;

import java.util.Objects;

/**
 * The root and errorView are the same FrameLayout. No children are looked up.
 */
public final class FrameBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout errorView;

    private FrameBinding(FrameLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.errorView = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FrameBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.authentication_logout_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FrameBinding inflateDetached(LayoutInflater inflater) {
        // No parent means the inflater creates no layout params for the root.
        return inflate(inflater, null, false);
    }

    public static FrameBinding bind(View rootView) {
        // Fails with a NullPointerException whose message is the parameter name, before the cast;
        // a non-FrameLayout root instead throws ClassCastException on the next line.
        Objects.requireNonNull(rootView, "rootView");

        FrameLayout container = (FrameLayout) rootView;

        return new FrameBinding(container, container);
    }
}
