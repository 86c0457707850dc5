/*
 * Builds a BiometricController in which the activity serves as host, rules and result listener all
 * at once, paired with a BiometricChecker for the device capability checks.
 */
package com.quanerex.android.userbiometric;

import biometric.BiometricChecker;
import biometrictracking.BiometricTracker;

public final class BiometricControllerFactory {
    public static BiometricController create(AbstractUserBiometricActivity activity, BiometricTracker tracker) {
        BiometricChecker biometricChecker = new BiometricChecker(activity);
        return new BiometricController(activity, activity, activity, biometricChecker, tracker);
    }
}
