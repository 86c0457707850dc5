package biometric;

import com.valdatec.R;

/**
 * Resources of the biometric settings.
 */
public final class BiometricResources {
    /** Whether biometric auto-enrollment is on when its remote flag is missing. */
    public static final int autoenrollmentResId = R.bool.security_biometric_autoenrollment;

    private BiometricResources() {
    }
}
