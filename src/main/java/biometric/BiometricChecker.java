/*
 * Implements BiometricAvailability by handing each check to BiometricSupport with the stored
 * context.
 */
package biometric;

import android.content.Context;

import com.quanerex.android.userbiometric.BiometricSupport;

import auth.BiometricAvailability;

public class BiometricChecker implements BiometricAvailability {

    private final Context context;

    public BiometricChecker(final Context context) {
        this.context = context;
    }

    @Override
    public boolean canAuthenticate() {
        return BiometricSupport.canAuthenticate(context);
    }

    @Override
    public boolean hasEnrolledFingerprint() {
        return BiometricSupport.hasEnrolledFingerprint(context);
    }

    /**
     * Reports whether fingerprint hardware exists, which differs from having a fingerprint
     * enrolled or being able to authenticate.
     */
    public boolean isBiometricEnabled() {
        return BiometricSupport.hasFingerprintHardware(context);
    }
}
