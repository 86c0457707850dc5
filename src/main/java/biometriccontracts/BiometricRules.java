package biometriccontracts;

/** Whether a screen supports the biometric check and whether it requires it. */
public interface BiometricRules {
    boolean isRequired();

    boolean isSupported();
}
