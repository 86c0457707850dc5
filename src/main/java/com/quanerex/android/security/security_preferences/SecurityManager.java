package com.quanerex.android.security.security_preferences;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.biometric.BiometricManager;

import com.valdatec.MainApplication;

/**
 * The user's screen lock settings (kept in the app's preferences) and what the device offers to
 * validate with (its own lock and biometrics).
 */
public final class SecurityManager {

    private static final SecurityManager INSTANCE = new SecurityManager();
    private static final String PREFERENCES = "security_preferences";

    public static SecurityManager getInstance() {
        return INSTANCE;
    }

    private SecurityManager() {
    }

    private Context context() {
        return MainApplication.getAppContext();
    }

    private SharedPreferences preferences() {
        return context().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Whether the user turned the app's screen lock on. */
    public boolean isEnrolledInApp() {
        return preferences().getBoolean("enrolled_in_app", false);
    }

    /** Whether the user's enrollment is on the current flow: only an enrolled user's is. */
    public boolean migrateFlowEnrollment() {
        return isEnrolledInApp();
    }

    /** The method the user chose to validate with, or null. */
    public String getValidationMethod() {
        return preferences().getString("validation_method", null);
    }

    /** Whether the screen lock paused for payments is off. */
    public boolean isAppLockPppDisabled() {
        return preferences().getBoolean("app_lock_ppp_disabled", false);
    }

    /** A device without a secure lock is a candidate for the security blocker. */
    public boolean isCandidateBlocking() {
        return !isValidationRequired();
    }

    /**
     * With autoenrollment on, a validated screen lock enrolls the user in the app's screen lock;
     * one validated with biometrics (the flow's backup method) only with mixed use on.
     */
    public void updateBiometricAutoenrollment(final boolean backupMethod, final boolean autoenrollmentEnabled, final boolean mixedUse) {
        if (autoenrollmentEnabled && (!backupMethod || mixedUse)) {
            preferences().edit().putBoolean("enrolled_in_app", true)
                .putString("validation_method", ValidationMethod.getByCode(backupMethod ? 2 : 1)).apply();
        }
    }

    /**
     * With the invitation on, a user who validated without biometrics is invited to use them; one
     * who used them keeps the invitation only while retries are on.
     */
    public void updateBiometricInvitation(final boolean backupMethod, final boolean invitationActive, final boolean retryActive) {
        preferences().edit().putBoolean("biometric_invitation", invitationActive && (!backupMethod || retryActive)).apply();
    }

    /** Whether the server said if the user's identity check (FaceTec) is required. */
    public boolean hasFaceTecFlag() {
        return preferences().contains("required_facetec");
    }

    public boolean hasFaceTec() {
        return preferences().getBoolean("required_facetec", false);
    }

    /** Validation can run only on a device with a secure lock. */
    public boolean isValidationRequired() {
        final KeyguardManager keyguard = (KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isDeviceSecure();
    }

    public boolean isBiometricsEnabled() {
        return BiometricManager.from(context()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /** The device's own lock: "biometric", "pin" or null when it has none. */
    public String getCurrentMethod() {
        if (isBiometricsEnabled()) {
            return "biometric";
        }
        return isValidationRequired() ? "pin" : null;
    }
}
