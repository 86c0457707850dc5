/*
 * View binding for the root layout resource. It inflates the layout, optionally attaches it to a
 * parent, and wraps the resulting ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.device.LayoutResources;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

/**
 * Holds a single view: root and the value of getRoot() are the same ConstraintLayout.
 */
public final class LayoutRootBinding implements ViewBinding {
    public final ConstraintLayout root;

    private final ConstraintLayout rootView;

    private LayoutRootBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRootBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the returned
        // view carries none from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params; attaching is
        // done by the addView below. If attachToParent is true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(LayoutResources.layoutRoot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRootBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");

        // A view that is not a ConstraintLayout fails here with ClassCastException; a null view
        // already failed in requireNonNull.
        ConstraintLayout root = (ConstraintLayout) rootView;

        return new LayoutRootBinding((ConstraintLayout) rootView, root);
    }
}
