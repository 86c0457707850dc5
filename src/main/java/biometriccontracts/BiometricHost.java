package biometriccontracts;

/** The screen that shows the biometric check and the device lock screen. */
public interface BiometricHost {
    boolean isDeviceCredentialAllowed();

    boolean hasTitle();

    int getTitleResId();

    void startLockScreen();

    void showBiometric(BiometricCancelListener cancellation);

    void dismissBiometric();
}
