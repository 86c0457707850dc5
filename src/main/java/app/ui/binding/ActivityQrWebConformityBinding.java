/*
 * Looks up the views of the activity_qr_web_conformity layout once and exposes them as public
 * final fields. inflate builds the layout without a parent and passes its root to the private
 * constructor. The constructor keeps that root as a FrameLayout and fills each field by id.
 * getRoot then returns that same root for the caller to show.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.valdatec.R;

/**
 * Binds activity_qr_web_conformity: the request's device and location, its three buttons and the
 * progress shown while it loads.
 */
public final class ActivityQrWebConformityBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ProgressBar loadingIndicator;
    public final LinearLayout container;
    public final Button closeButton;
    public final TextView titleText;
    public final ImageView deviceIcon;
    public final TextView deviceTitleText;
    public final TextView deviceText;
    public final ImageView locationIcon;
    public final TextView locationTitleText;
    public final TextView locationText;
    public final Button confirmButton;
    public final Button cancelButton;

    private ActivityQrWebConformityBinding(View root) {
        // The cast throws ClassCastException unless the layout's root is a FrameLayout. Each
        // findViewById below returns null when the layout has no view with that id, so a field can
        // end up null instead of failing here.
        this.rootView = (FrameLayout) root;
        this.loadingIndicator = root.findViewById(R.id.loadingIndicator);
        this.container = root.findViewById(R.id.container);
        this.closeButton = root.findViewById(R.id.closeButton);
        this.titleText = root.findViewById(R.id.titleText);
        this.deviceIcon = root.findViewById(R.id.deviceIcon);
        this.deviceTitleText = root.findViewById(R.id.deviceTitleText);
        this.deviceText = root.findViewById(R.id.deviceText);
        this.locationIcon = root.findViewById(R.id.locationIcon);
        this.locationTitleText = root.findViewById(R.id.locationTitleText);
        this.locationText = root.findViewById(R.id.locationText);
        this.confirmButton = root.findViewById(R.id.confirmButton);
        this.cancelButton = root.findViewById(R.id.cancelButton);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityQrWebConformityBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root stays unattached, so the caller must
        // add it, for example through setContentView(getRoot()).
        return new ActivityQrWebConformityBinding(inflater.inflate(R.layout.activity_qr_web_conformity, null, false));
    }
}
