/*
 * Gives typed access to the qr_enrollment_success layout: inflate creates it without a parent, and
 * bind casts the root to a LinearLayout and resolves the toolbar, title and primary button once
 * into final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.quanerex.android.uicomponents.toolbar.MeliToolbar;

/**
 * Binds qr_enrollment_success: the QR enrollment's success screen: its toolbar, title and button.
 */
public final class QrEnrollmentSuccessBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final MeliToolbar toolbar;

    public final TextView title;

    public final Button primaryButton;

    private QrEnrollmentSuccessBinding(LinearLayout rootView, MeliToolbar toolbar, TextView title, Button primaryButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.title = title;
        this.primaryButton = primaryButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static QrEnrollmentSuccessBinding inflate(LayoutInflater inflater) {
        // The inflated root is left detached, so the caller must attach it.
        return bind(inflater.inflate(R.layout.qr_enrollment_success, null, false));
    }

    public static QrEnrollmentSuccessBinding bind(View rootView) {
        // The views are looked up by id under the root, and an id the layout lacks gives a null
        // field.
        return new QrEnrollmentSuccessBinding((LinearLayout) rootView, rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.title), rootView.findViewById(R.id.primaryButton));
    }
}
