/*
 * Binds a layout whose ConstraintLayout root holds a single required spinner; inflate creates it
 * from the spinner layout resource, optionally attaching it to a parent, and bind checks for the
 * spinner before wrapping both views.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.login.LoginLayouts;
import com.quanerex.android.login.LoginViewIds;
import com.quanerex.android.ui.widgets.MeliSpinner;

public final class SpinnerLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MeliSpinner spinner;

    private SpinnerLayoutBinding(@NonNull final ConstraintLayout rootView,
        @NonNull final MeliSpinner spinner) {
        this.rootView = rootView;
        this.spinner = spinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the root unattached.
     */
    @NonNull
    public static SpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds the root to parent only when attachToParent is true, so parent
     * must be non-null in that case.
     */
    @NonNull
    public static SpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LoginLayouts.SPINNER_LAYOUT, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the spinner id when the spinner is absent, before the
     * root is cast.
     */
    @NonNull
    public static SpinnerLayoutBinding bind(@NonNull View rootView) {
        @NonNull String missingId;

        int id = LoginViewIds.SPINNER;
        @NonNull MeliSpinner spinner = ViewBindings.findChildViewById(rootView, id);
        if (spinner == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
        return new SpinnerLayoutBinding((ConstraintLayout) rootView, spinner);
    }
}
