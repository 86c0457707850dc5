package biometriccontracts;

/** Whether the device can check biometrics and has one enrolled. */
public interface BiometricCapabilityChecker {
    boolean isAvailable();

    boolean isEnrolled();
}
