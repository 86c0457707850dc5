/*
 * Builds the parts BiometricAuthenticator uses: the prompt info, the AuthCallback that feeds an
 * AuthenticationListener, and the BiometricPrompt bound to an activity and executor.
 */
package biometric;

import android.text.TextUtils;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

import auth.AuthenticationListener;
import logging.BiometricLogger;

public class BiometricPromptFactory {

    public BiometricPrompt.PromptInfo createPromptInfo(
        final CharSequence title,
        final CharSequence negativeButtonText,
        final boolean useNegativeButton,
        final boolean strongOnly) {

        final BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(title);

        // Skips the extra confirm tap after a passive biometric such as a face is recognised.
        builder.setConfirmationRequired(false);
        int authenticators;
        if (strongOnly) {
            authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG;
        } else {
            authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK;
        }
        // A negative button and device credential are exclusive in PromptInfo, and build() rejects
        // both together, so each branch sets just one of them.
        if (useNegativeButton) {
            builder.setAllowedAuthenticators(authenticators);
            // An empty negative text would make build() throw while device credential is not
            // allowed, so a single space is used instead.
            final CharSequence negativeText = TextUtils.isEmpty(negativeButtonText) ?
                " "
                : negativeButtonText;
            builder.setNegativeButtonText(negativeText);
        } else {
            // without a negative button the device credential is allowed as well
            builder.setAllowedAuthenticators(authenticators | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        }
        return builder.build();
    }

    public BiometricPrompt.AuthenticationCallback createCallback(final AuthenticationListener listener,
        final BiometricLogger logger) {
        return new BiometricAuthenticator.AuthCallback(listener, logger);
    }

    public BiometricPrompt createPrompt(final FragmentActivity activity, final Executor executor,
        final BiometricPrompt.AuthenticationCallback callback) {
        return new BiometricPrompt(activity, executor, callback);
    }
}
