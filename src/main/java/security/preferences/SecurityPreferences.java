/*
 * Reads security-related feature flags through a FeatureFlagChecker, passing the stored context, a
 * flag key and a default to each query. Each method is a single independent lookup. The class
 * keeps no caching or state beyond the two injected fields, so results follow whatever the checker
 * returns at call time.
 */
package security.preferences;

import android.content.Context;

import biometric.BiometricResources;

import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

public class SecurityPreferences {

    private final Context context;

    private final FeatureFlagChecker featureFlagChecker;

    public SecurityPreferences(final Context context, final FeatureFlagChecker featureFlagChecker) {
        this.context = context;
        this.featureFlagChecker = featureFlagChecker;
    }

    public boolean isBiometricAutoenrollmentEnabled() {
        // Unlike the other flags, the default here comes from a boolean resource read through the
        // context, so it can differ by resource configuration.
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_enabled_biometric_autoenrollment", context.getResources().getBoolean(BiometricResources.autoenrollmentResId));
    }

    public boolean isHideFallbackPppOnInit() {
        // This flag defaults to true, as isBiometricPrompt does; every other literal default in
        // this class is false.
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_hide_fallback_ppp_on_init", true);
    }

    public boolean isActiveBiometricInvitation() {
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_active_biometric_invitation", false);
    }

    public boolean isActiveBiometricRetry() {
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_active_biometric_retry", false);
    }

    public boolean isEnabledBiometricMixedUse() {
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_enabled_biometric_mixed_use", false);
    }

    public boolean isFlowBlocker() {
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_flow_blocker", false);
    }

    public boolean isEnabledTimeWindow() {
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_enabled_time_window", false);
    }

    public boolean isBiometricPrompt() {
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_biometric_prompt", true);
    }

    public boolean isOnlyBiometricStrong() {
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_only_biometric_strong", false);
    }

    public boolean isUseRefactorApplock() {
        return featureFlagChecker.isFeatureEnabled(context, "security_preferences_use_refactor_applock", false);
    }
}
