/*
 * Starts a FingerprintManager authentication and forwards each result to a replaceable delegate.
 * authenticate creates a crypto object and records its hash on the callback, so the callback can
 * match a success against it. It then makes the system call with the shared cancellation signal.
 * The callback reports back through this object's listener methods, which drop results when no
 * delegate is set.
 */
package com.quanerex.android.userbiometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import biometric.CryptoUtils;
import biometriccontracts.BiometricResultListener;
import biometrictracking.BiometricTracker;
import com.quanerex.android.commons.utils.logging.Log;

public class FingerprintAuthenticator implements BiometricResultListener {
    private final BiometricAuthCallback authCallback;
    final androidx.core.os.CancellationSignal cancelSignalHolder;
    private final CryptoUtils cryptoObjectFactory;
    BiometricResultListener delegate;
    final BiometricTracker tracker;

    public FingerprintAuthenticator(BiometricResultListener delegate, androidx.core.os.CancellationSignal cancellationSignalHolder, BiometricTracker tracker, CryptoUtils cryptoObjectFactory, BiometricAuthCallback authCallback) {
        this.delegate = delegate;
        this.cancelSignalHolder = cancellationSignalHolder;
        this.tracker = tracker;
        this.cryptoObjectFactory = cryptoObjectFactory;
        // The callback is bound to this object at construction, so every result it reports passes
        // through here.
        authCallback.setListener(this);
        this.authCallback = authCallback;
    }

    private FingerprintManager getFingerprintManager(Context context) {
        try {
            // A NoClassDefFoundError is logged and treated as no fingerprint support, and the
            // method returns null.
            return BiometricSupport.getFingerprintManager(context);
        } catch (NoClassDefFoundError exception) {
            Log.debug(exception, "FingerprintManager not available on this device");
            return null;
        }
    }

    public void authenticate(Context context) {
        FingerprintManager fingerprintManager = getFingerprintManager(context);
        if (fingerprintManager == null) {
            // Without a manager, error 501 is tracked and forwarded straight to the delegate
            // without going through the callback.
            this.tracker.track("biometrics", 501, "BIOMETRIC_DIALOG_INIT").send();
            onError(501);
            return;
        }
        // Unwraps the platform signal from the androidx holder; with a null holder, authentication
        // starts without cancellation.
        CancellationSignal cancellationSignal = this.cancelSignalHolder == null ? null : (CancellationSignal) this.cancelSignalHolder.getCancellationSignalObject();
        FingerprintManager.CryptoObject cryptoObject = null;
        try {
            cryptoObject = this.cryptoObjectFactory.createCryptoObject(context);
            // A null crypto object records -1, which is the value the callback then expects on
            // success.
            this.authCallback.setCryptoHash(cryptoObject == null ? -1 : cryptoObject.hashCode());
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this.authCallback, null);
        } catch (NullPointerException exception) {
            // A NullPointerException is reported through the callback as error 5, which the
            // callback maps to 0 before clearing its listener.
            this.authCallback.onAuthenticationError(5, "Cancelled due to internal service failure");
        }
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onError(int error) {
        if (this.delegate != null) {
            this.delegate.onError(error);
        }
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onFailed() {
        if (this.delegate != null) {
            this.delegate.onFailed();
        }
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onSuccess(int source) {
        if (this.delegate != null) {
            this.delegate.onSuccess(source);
        }
    }

    /**
     * Setting null detaches the current receiver, as the bottom sheet does when its button is
     * pressed.
     */
    void setDelegate(BiometricResultListener delegate) {
        this.delegate = delegate;
    }
}
