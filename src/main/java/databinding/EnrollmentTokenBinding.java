/*
 * Gives typed access to the enrollment_token layout: inflate builds it detached from any parent,
 * then bind casts the root to a frame and looks up the progress bar once, so callers read fields
 * instead of searching the tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

/**
 * Binds enrollment_token: a frame holding the progress shown while the token enrollment runs.
 */
public final class EnrollmentTokenBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ProgressBar progressBar;

    private EnrollmentTokenBinding(FrameLayout rootView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static EnrollmentTokenBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.enrollment_token, null, false));
    }

    public static EnrollmentTokenBinding bind(View rootView) {
        // A root that isn't a FrameLayout makes the cast throw.
        return new EnrollmentTokenBinding((FrameLayout) rootView, rootView.findViewById(R.id.progress_bar));
    }
}
