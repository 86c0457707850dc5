/*
 * Binds the activity_qr_web_conformity_success layout. inflate builds it without attaching it,
 * looks up the understood button, and passes the root and button to the private constructor, so
 * getRoot returns the inflated LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.valdatec.R;

/**
 * Binds activity_qr_web_conformity_success: the conformity's success screen and its button.
 */
public final class ActivityQrWebConformitySuccessBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button understoodButton;

    private ActivityQrWebConformitySuccessBinding(LinearLayout rootView, Button understoodButton) {
        this.rootView = rootView;
        this.understoodButton = understoodButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityQrWebConformitySuccessBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_qr_web_conformity_success, null, false);
        // The cast fails with ClassCastException unless the layout's root is a LinearLayout, and a
        // missing understoodButton id leaves the field null.
        return new ActivityQrWebConformitySuccessBinding((LinearLayout) root, root.findViewById(R.id.understoodButton));
    }
}
