package biometricresources;

import com.valdatec.R;

/** Views of the biometric dialog: the bottom sheet's frame and the dialog's own views. */
public final class BiometricViews {
    public static final int container = R.id.design_bottom_sheet;
    public static final int cancelButton = R.id.biometric_cancel_button;
    public static final int titleText = R.id.biometric_title;
    public static final int messageText = R.id.biometric_message;
    public static final int errorText = R.id.biometric_error;

    private BiometricViews() {
    }
}
