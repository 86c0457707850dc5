/*
 * Coordinates one biometric session between the host screen, its rules and a result listener.
 * start checks the rules and the device capability, then asks the host for a biometric prompt or
 * for the lock screen. Results from the prompt, the lock screen and the confirm-credential screen
 * return through onError, onSuccess and handleResult. Errors 7 and 236 fall back to the lock
 * screen when authentication is required, other results go straight to the listener, and release
 * drops the rules and listener.
 */
package com.quanerex.android.userbiometric;

import android.app.Activity;
import android.os.Build;

import biometriccontracts.BiometricCancelListener;
import biometriccontracts.BiometricCapabilityChecker;
import biometriccontracts.BiometricHost;
import biometriccontracts.BiometricResultListener;
import biometriccontracts.BiometricRules;
import biometrictracking.BiometricTracker;

class BiometricController implements BiometricResultListener, BiometricCancelListener {
    final BiometricHost activity;
    BiometricCapabilityChecker capabilityChecker;
    BiometricResultListener listener;
    BiometricRules rules;
    BiometricTracker tracker;

    public BiometricController(BiometricHost activity, BiometricRules rules, BiometricResultListener listener, BiometricCapabilityChecker capabilityChecker, BiometricTracker tracker) {
        this.activity = activity;
        this.rules = rules;
        this.listener = listener;
        this.capabilityChecker = capabilityChecker;
        this.tracker = tracker;
    }

    public boolean canUseFingerprint() {
        int apiLevel = Build.VERSION.SDK_INT;
        // Example: with credentials allowed, API 28 or API 30 and later give true, and API 29
        // gives true only with a title; with credentials not allowed the result is always false.
        if (this.activity.isDeviceCredentialAllowed() && ((apiLevel == 28 || (apiLevel == 29 && this.activity.hasTitle())) || apiLevel >= 30)) {
            return true;
        }
        return false;
    }

    void handleResult(int requestCode, int resultCode) {
        if (requestCode == 42 || requestCode == 4242) {
            if (resultCode == Activity.RESULT_OK) {
                // Lock-screen success reports source 1 and confirm-credential success reports -1.
                // Any other result becomes an error, so a cancelled screen (code 0) turns into
                // onError(0).
                int source = requestCode == 4242 ? 1 : -1;
                onSuccess(source);
            } else {
                onError(resultCode);
                this.tracker.track("basic_screenlock", resultCode, "PPP_LOCK_SCREEN").send();
            }
        }
    }

    void release() {
        this.rules = null;
        this.listener = null;
    }

    public void start() {
        // Missing rules, unsupported rules or an unavailable capability all report 236. Because
        // that goes straight to notifyError, the lock-screen fallback in onError is not applied
        // here.
        if (this.rules == null || !this.rules.isSupported() || !this.capabilityChecker.isAvailable()) {
            this.tracker.track("none", 236, "INVALID_RULES").send();
            notifyError(236);
        } else if (this.capabilityChecker.isEnrolled()) {
            this.activity.showBiometric(this);
        } else {
            launchLockScreen();
        }
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onError(int error) {
        // Example: error 7 on a required screen dismisses the prompt and opens the lock screen. On
        // an optional screen it reaches the listener instead, and after release nothing is
        // reported.
        if (error == 7 || error == 236) {
            this.activity.dismissBiometric();
            if (this.rules == null || !this.rules.isRequired()) {
                notifyError(error);
                return;
            } else {
                launchLockScreen();
                return;
            }
        }
        notifyError(error);
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onFailed() {
        if (this.listener != null) {
            this.listener.onFailed();
        }
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onSuccess(int source) {
        // The prompt is dismissed before the result is reported, and this happens even after
        // release.
        this.activity.dismissBiometric();
        if (this.listener != null) {
            this.listener.onSuccess(source);
        }
    }

    public void launchLockScreen() {
        this.activity.startLockScreen();
    }

    @Override // biometriccontracts.BiometricCancelListener
    public void onCancel() {
        // Cancelling the biometric step sends the user to the lock screen and sends the tracker's
        // cancel event.
        this.activity.dismissBiometric();
        launchLockScreen();
        this.tracker.getCancelEvent().send();
    }

    private void notifyError(int error) {
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }
}
