/*
 * Gives typed access to the qr_enrollment_error layout, whose only bound view is its root frame;
 * inflate creates it detached and bind wraps it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds qr_enrollment_error: the QR enrollment's error screen: the frame the error screen is drawn in.
 */
public final class QrEnrollmentErrorBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout rootLayout;

    private QrEnrollmentErrorBinding(FrameLayout rootView, FrameLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static QrEnrollmentErrorBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.qr_enrollment_error, null, false));
    }

    public static QrEnrollmentErrorBinding bind(View rootView) {
        // Nothing is looked up: rootLayout is the root itself, so both fields hold the same
        // FrameLayout, and a root that isn't a frame makes the cast throw.
        return new QrEnrollmentErrorBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}
