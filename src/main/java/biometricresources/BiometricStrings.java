/*
 * Int constants naming the app's string resources; each must be resolved through a Context to get
 * its text.
 */
package biometricresources;

import com.valdatec.R;

/**
 * Strings of the biometric and device lock screens.
 */
public final class BiometricStrings {
    public static final int lockScreenTitle = R.string.security_lock_screen_title;
    public static final int promptTitle = R.string.security_biometric_prompt_title;
    public static final int helpMessage = R.string.security_biometric_help;
    public static final int failedMessage = R.string.security_biometric_failed;
    public static final int retryMessage = R.string.security_biometric_retry;

    /**
     * Private, so the class only holds constants.
     */
    private BiometricStrings() {
    }
}
