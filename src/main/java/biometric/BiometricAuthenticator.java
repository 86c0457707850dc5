/*
 * Drives a single BiometricPrompt session and turns its callbacks into AuthenticationListener
 * calls. The static inProgress flag is shared by every authenticator and callback: authenticate
 * sets it after starting the prompt, and cancel or any callback clears it, so calling authenticate
 * again while a prompt is showing does nothing. AuthCallback drops its listener after an error or
 * success, so a callback reports at most one final result.
 */
package biometric;

import android.util.Log;

import androidx.biometric.BiometricPrompt;

import auth.AuthenticationListener;
import logging.BiometricLogger;

public class BiometricAuthenticator {

    static boolean inProgress;
    private final BiometricPrompt.PromptInfo promptInfo;
    private final BiometricPrompt.AuthenticationCallback errorCallback;
    private final BiometricPrompt prompt;

    public BiometricAuthenticator(final BiometricPrompt prompt, final BiometricPrompt.PromptInfo promptInfo,
        final BiometricPrompt.AuthenticationCallback errorCallback) {
        this.prompt = prompt;
        this.promptInfo = promptInfo;
        this.errorCallback = errorCallback;
    }

    public void cancel() {
        if (prompt != null) {
            prompt.cancelAuthentication();
            inProgress = false;
            logDebug("cancelAuthentication");
        }
    }

    public void authenticate() {
        if (!inProgress) {
            try {
                // A NullPointerException here, including one from a null prompt, is reported
                // through errorCallback as a cancellation instead of propagating, and inProgress
                // stays false.
                prompt.authenticate(promptInfo);
                inProgress = true;
                logDebug("authenticate");
            } catch (NullPointerException e) {
                errorCallback.onAuthenticationError(BiometricPrompt.ERROR_CANCELED, "Cancelled due to internal service failure");
            }
        }
    }

    static class AuthCallback extends BiometricPrompt.AuthenticationCallback {

        private final BiometricLogger logger;
        private AuthenticationListener listener;

        AuthCallback(final AuthenticationListener listener, final BiometricLogger logger) {
            this.listener = listener;
            this.logger = logger;
        }

        @Override
        public void onAuthenticationError(final int errorCode, final CharSequence errString) {
            inProgress = false;
            logDebug("onAuthenticationError");
            if (listener == null) {
                return;
            }

            // Logged only while a listener is still attached, so errors after a final result are
            // not sent.
            logger.event("biometrics", errorCode, "PROMPT_ERROR").send();

            // maps the prompt error to the code reported to the listener
            int resultCode;
            // Example: ERROR_LOCKOUT becomes 7, ERROR_NEGATIVE_BUTTON becomes 415, and an unlisted
            // code such as ERROR_USER_CANCELED becomes 0.
            switch (errorCode) {

            case BiometricPrompt.ERROR_HW_UNAVAILABLE:
            case BiometricPrompt.ERROR_UNABLE_TO_PROCESS:
            case BiometricPrompt.ERROR_TIMEOUT:
            case BiometricPrompt.ERROR_NO_SPACE:
                resultCode = 501;
                break;

            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                resultCode = 7;
                break;

            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                resultCode = 415;
                break;

            default:
                resultCode = 0;
            }

            listener.onAuthenticationError(resultCode);
            listener = null;
        }

        @Override
        public void onAuthenticationFailed() {
            inProgress = false;
            if (listener == null) {
                return;
            }
            // A failed attempt keeps the listener, since the prompt lets the user try again; only
            // error and success detach it.
            listener.onAuthenticationFailed();
            logger.event("biometrics", 123, "PROMPT_FAILED").send();
        }

        @Override
        public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result) {
            inProgress = false;
            logDebug("onAuthenticationSucceeded");
            if (listener == null) {
                return;
            }

            // Passes only the authentication type, such as biometric or device credential, and not
            // the crypto object.
            listener.onAuthenticationSucceeded(result.getAuthenticationType());
            listener = null;
        }
    }

    static void logDebug(final String message) {
        Log.d("BPS: ", message);
    }
}
