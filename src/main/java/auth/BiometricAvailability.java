package auth;

import biometriccontracts.BiometricCapabilityChecker;

/** The device's biometric hardware: whether it can authenticate and has a fingerprint enrolled. */
public interface BiometricAvailability extends BiometricCapabilityChecker {
    boolean canAuthenticate();

    boolean hasEnrolledFingerprint();

    @Override
    default boolean isAvailable() {
        return canAuthenticate();
    }

    @Override
    default boolean isEnrolled() {
        return hasEnrolledFingerprint();
    }
}
