/*
 * Turns FingerprintManager callbacks into BiometricResultListener codes and tracks each event.
 * Help messages become 400 or 401, errors are folded to 501, 7 or 0, and a success counts only
 * when the returned crypto object matches the hash given to setCryptoHash. An error or a success
 * clears the listener, so later callbacks are dropped.
 */
package com.quanerex.android.userbiometric;

import android.hardware.fingerprint.FingerprintManager;

import java.util.Arrays;
import java.util.List;

import biometriccontracts.BiometricResultListener;
import biometrictracking.BiometricTracker;

class BiometricAuthCallback extends FingerprintManager.AuthenticationCallback {
    /**
     * -1 means authentication started without a crypto object; the value is 0 until set.
     */
    private int cryptoHash;
    private BiometricResultListener listener;
    private final BiometricTracker tracker;

    BiometricAuthCallback(BiometricResultListener listener, BiometricTracker tracker) {
        this.listener = listener;
        this.tracker = tracker;
    }

    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        int errorCode;
        BiometricResultListener biometricResultListener = this.listener;
        if (biometricResultListener == null) {
            return;
        }
        if (isHelpCode(helpMsgId)) {
            // Help codes 2 and 3 map to 401 and any other help id maps to 400, and the bottom
            // sheet shows a different message for each.
            errorCode = 401;
        } else {
            errorCode = 400;
        }
        biometricResultListener.onError(errorCode);
        this.tracker.track("biometrics", errorCode, "BIOMETRIC_DIALOG_HELP").send();
    }

    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (this.listener == null) {
            return;
        }
        this.tracker.track("biometrics", errorCode, "BIOMETRIC_DIALOG_ERROR").send();
        // Example: codes 1 to 4 become 501, 7 and 9 become 7, and any other code becomes 0; the
        // tracker gets the original code.
        if (errorCode != 1 && errorCode != 2 && errorCode != 3 && errorCode != 4) {
            if (errorCode == 7 || errorCode == 9) {
                errorCode = 7;
            } else {
                errorCode = 0;
            }
        } else {
            errorCode = 501;
        }
        this.listener.onError(errorCode);
        // Cleared after an error, so later callbacks from the same session are ignored.
        this.listener = null;
    }

    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public void onAuthenticationFailed() {
        if (this.listener == null) {
            return;
        }
        // A failed attempt leaves the listener set, so further attempts are still reported.
        this.tracker.track("biometrics", 123, "BIOMETRIC_DIALOG_FAILED").send();
        this.listener.onFailed();
    }

    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (this.listener == null) {
            return;
        }
        // A mismatched crypto object leaves the listener in place and reports nothing; a match
        // reports source 2.
        if ((result.getCryptoObject() == null && this.cryptoHash == -1) || (result.getCryptoObject() != null && this.cryptoHash == result.getCryptoObject().hashCode())) {
            this.listener.onSuccess(2);
            this.listener = null;
        }
    }

    private boolean isHelpCode(int code) {
        List<Integer> helpCodes = Arrays.asList(3, 2);
        return helpCodes.contains(Integer.valueOf(code));
    }

    void setListener(BiometricResultListener listener) {
        this.listener = listener;
    }

    void setCryptoHash(int cryptoHash) {
        this.cryptoHash = cryptoHash;
    }
}
