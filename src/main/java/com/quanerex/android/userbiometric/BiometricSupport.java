/*
 * Answers whether the device can authenticate the user, either through an enrolled fingerprint on
 * detected hardware or through a secure lock screen. The fingerprint checks look up the manager
 * through the application context and share a hardware-detection result cached in a static field.
 * Once that field is set, later calls reuse it without asking the system again. A null context
 * makes both fingerprint checks return false.
 */
package com.quanerex.android.userbiometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public final class BiometricSupport {
    // Cached result of the first hardware detection query
    private static Boolean hardwareDetected;

    public static boolean hasFingerprintHardware(Context context) {
        if (context != null) {
            FingerprintManager fingerprintManager = getFingerprintManager(context);
            if (fingerprintManager == null || !isHardwareAvailable(fingerprintManager)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        if (keyguardManager != null) {
            return keyguardManager.isDeviceSecure();
        }
        return false;
    }

    public static boolean hasEnrolledFingerprint(Context context) {
        if (context != null) {
            FingerprintManager fingerprintManager = getFingerprintManager(context);
            if (fingerprintManager == null || !isHardwareAvailable(fingerprintManager) || !fingerprintManager.hasEnrolledFingerprints()) {
                return false;
            }
            return true;
        }
        return false;
    }

    static boolean isHardwareAvailable(FingerprintManager fingerprintManager) {
        // Only the first query made with a non-null manager is stored, so a later change in
        // hardware state is not seen.
        if (hardwareDetected == null && fingerprintManager != null) {
            hardwareDetected = fingerprintManager.isHardwareDetected();
        }
        return hardwareDetected;
    }

    static FingerprintManager getFingerprintManager(Context context) {
        return context.getApplicationContext().getSystemService(FingerprintManager.class);
    }

    public static synchronized boolean canAuthenticate(Context context) {
        // The fingerprint check runs first; the lock-screen check runs only when no fingerprint is
        // enrolled or the hardware is unavailable.
        return hasEnrolledFingerprint(context) || isDeviceSecure(context);
    }
}
