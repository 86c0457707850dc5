package biometricresources;

import com.valdatec.R;

/** Styles of the biometric dialog. */
public final class BiometricStyles {
    public static final int bottomSheetTheme = R.style.ThemeOverlay_MaterialComponents_BottomSheetDialog;

    private BiometricStyles() {
    }
}
