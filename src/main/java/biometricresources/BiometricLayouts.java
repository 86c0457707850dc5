package biometricresources;

import com.valdatec.R;

/** Layouts of the biometric dialog. */
public final class BiometricLayouts {
    public static final int bottomSheet = R.layout.biometric_bottom_sheet;

    private BiometricLayouts() {
    }
}
