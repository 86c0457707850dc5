/*
 * Gives typed access to the qr_enrollment layout: inflate creates it detached, and bind casts the
 * root to a LinearLayout and resolves the toolbar, progress bar and button once, so callers read
 * them as final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import com.quanerex.android.uicomponents.toolbar.MeliToolbar;

/**
 * Binds qr_enrollment: the QR enrollment screen: its toolbar, progress and button.
 */
public final class QrEnrollmentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final MeliToolbar toolbar;

    public final ProgressBar loading;

    public final Button button;

    private QrEnrollmentBinding(LinearLayout rootView, MeliToolbar toolbar, ProgressBar loading, Button button) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.loading = loading;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static QrEnrollmentBinding inflate(LayoutInflater inflater) {
        // The root is not attached, so the caller must add it to a parent itself.
        return bind(inflater.inflate(R.layout.qr_enrollment, null, false));
    }

    public static QrEnrollmentBinding bind(View rootView) {
        // A root of another type makes the cast throw ClassCastException.
        return new QrEnrollmentBinding((LinearLayout) rootView, rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.loading), rootView.findViewById(R.id.button));
    }
}
