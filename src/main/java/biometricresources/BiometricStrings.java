package biometricresources;

import com.valdatec.R;

/**
 * Strings of the biometric and device lock screens.
 */
public final class BiometricStrings {
    public static final int lockScreenTitle = R.string.p08_lock_screen_title;

    private BiometricStrings() {
    }
}
