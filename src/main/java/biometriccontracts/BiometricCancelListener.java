package biometriccontracts;

/** Told when the user leaves the biometric dialog for the fallback. */
public interface BiometricCancelListener {
    void onCancel();
}
