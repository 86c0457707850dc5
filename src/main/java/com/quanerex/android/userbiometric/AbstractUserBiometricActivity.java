/*
 * Puts a screen behind biometric or device-credential authentication. onCreate builds a
 * BiometricController through the factory, and onStart starts it once unless deferAuthentication
 * is set. The controller then calls back into showBiometric or startLockScreen. showBiometric
 * picks one of three paths (the androidx BiometricPrompt, the system confirm-credential screen, or
 * a custom bottom sheet) and records the choice in lastAuthMethod. Results from launched screens
 * return through onActivityResult to the controller, and onDestroy dismisses any open prompt
 * before releasing the controller.
 */
package com.quanerex.android.userbiometric;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.os.CancellationSignal;

import behaviours.BehaviourRegistry;
import biometric.BiometricAuthenticator;
import biometric.BiometricPromptFactory;
import biometric.CryptoUtils;
import biometriccontracts.BiometricCancelListener;
import biometriccontracts.BiometricHost;
import biometriccontracts.BiometricResultListener;
import biometriccontracts.BiometricRules;
import biometricresources.BiometricAnimations;
import biometricresources.BiometricStrings;
import biometrictracking.BiometricTracker;
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour;
import com.quanerex.android.commons.core.AbstractActivity;

public abstract class AbstractUserBiometricActivity extends AbstractActivity implements BiometricHost, BiometricResultListener, BiometricRules {
    /**
     * Created in onCreate and shared with the controller, the prompt callback and the dialog, so
     * they all report to one tracker.
     */
    private BiometricTracker authTracker;
    protected BiometricBottomSheet biometricDialog;
    protected BiometricAuthenticator biometricPrompt;
    protected BiometricController biometricController;
    private BiometricManager biometricManager;
    /**
     * Label of the path last used to authenticate; it reads UNKNOWN until showBiometric or
     * startLockScreen runs.
     */
    protected String lastAuthMethod;
    /**
     * Set by the first undeferred onStart, so returning to the screen does not start
     * authentication again.
     */
    protected boolean started;
    /**
     * Holds back the check at onStart until the screen knows it may start it.
     */
    protected boolean deferAuthentication;

    public abstract boolean isBiometricRequired();

    public abstract boolean isBiometricSupported();

    /**
     * Needs the controller that onCreate builds, so it must not run before onCreate.
     */
    public void startWatching() {
        this.biometricController.start();
    }

    @Override // biometriccontracts.BiometricRules
    public boolean isRequired() {
        return isBiometricRequired();
    }

    @Override // biometriccontracts.BiometricRules
    public boolean isSupported() {
        return isBiometricSupported();
    }

    @Override // biometriccontracts.BiometricHost
    public boolean isDeviceCredentialAllowed() {
        // Returning false makes canUseFingerprint false, so showBiometric never takes the
        // BiometricPrompt path unless a subclass overrides this.
        return false;
    }

    protected boolean isFingerprintReady() {
        return this.biometricController.canUseFingerprint();
    }

    public boolean isBiometricHardwareAvailable() {
        // Returning false here makes isBiometricReady false at every API level unless a subclass
        // overrides it.
        return false;
    }

    public boolean isBiometricReady() {
        // Requires the hardware flag, API 30 or later, and a manager. The manager is set only
        // after showBiometricPrompt has run initBiometricManager.
        if (!isBiometricHardwareAvailable() || Build.VERSION.SDK_INT < 30) {
            return false;
        }
        if (this.biometricManager == null) {
            return false;
        }
        // 15 is BIOMETRIC_STRONG, 0 is BIOMETRIC_SUCCESS
        return this.biometricManager.canAuthenticate(15) == 0;
    }

    @Override // biometriccontracts.BiometricHost
    public final boolean hasTitle() {
        // A zero resource id means no title, and subclasses override getTitleResId to supply one.
        return getTitleResId() != 0;
    }

    @Override // biometriccontracts.BiometricHost
    public int getTitleResId() {
        return 0;
    }

    @Override // biometriccontracts.BiometricHost
    public void startLockScreen() {
        // 4242 is the request code that BiometricController.handleResult treats as the lock
        // screen; on success it reports source 1.
        startActivityForResult(new Intent(this, LockScreenActivity.class), 4242);
        this.lastAuthMethod = "PPP_LOCK_SCREEN";
    }

    @Override // biometriccontracts.BiometricHost
    public void showBiometric(BiometricCancelListener cancellation) {
        // Example: on API 29 or later, with no title and BiometricPrompt unusable, the
        // confirm-credential screen is used; API 28, or 29 and later with a title, falls through
        // to the bottom sheet.
        if (isFingerprintReady()) {
            showBiometricPrompt();
            this.biometricPrompt.authenticate();
            this.lastAuthMethod = "FINGERPRINT_BIOMETRIC_PROMPT";
        } else if (Build.VERSION.SDK_INT >= 29 && !hasTitle()) {
            startDeviceCredentialAuth();
            this.lastAuthMethod = "FINGERPRINT_API_29";
        } else {
            // The dialog must be created before show, and a null cancellation hides its cancel
            // button.
            createBiometricDialog();
            this.biometricDialog.show();
            this.biometricDialog.setFallbackAction(cancellation);
            this.lastAuthMethod = "FINGERPRINT_BIOMETRIC_DIALOG";
        }
    }

    private void showBiometricPrompt() {
        initBiometricManager();
        // Without a title resource, the second text passed to the prompt info is empty.
        String title = hasTitle() ? getString(getTitleResId()) : "";
        BiometricPromptFactory promptFactory = new BiometricPromptFactory();
        BiometricPrompt.AuthenticationCallback callback = promptFactory.createCallback(this, this.authTracker);
        BiometricPrompt prompt = promptFactory.createPrompt(this, ContextCompat.getMainExecutor(this), callback);
        BiometricPrompt.PromptInfo promptInfo = promptFactory.createPromptInfo(getString(BiometricStrings.promptTitle), title, hasTitle(), isBiometricReady());
        this.biometricPrompt = new BiometricAuthenticator(prompt, promptInfo, callback);
    }

    void initBiometricManager() {
        try {
            // Any failure is swallowed and biometricManager keeps its earlier value, which is null
            // on first use, and a null manager makes isBiometricReady report false.
            this.biometricManager = BiometricManager.from(this);
        } catch (Exception e) {
        }
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onFailed() {
    }

    public void startDeviceCredentialAuth() {
        // Does nothing when the device has no secure lock, so no result arrives. Otherwise request
        // code 42 sends the result to handleResult, which reports source -1 on success.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
        if (keyguardManager.isKeyguardSecure()) {
            String title = getString(BiometricStrings.promptTitle);
            Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(title, "");
            startActivityForResult(intent, 42);
        }
    }

    @Override // biometriccontracts.BiometricHost
    public void dismissBiometric() {
        // Cancels the prompt when it exists and is usable, and otherwise closes a visible bottom
        // sheet. With neither open, it does nothing.
        if (this.biometricPrompt != null && isFingerprintReady()) {
            this.biometricPrompt.cancel();
        } else if (this.biometricDialog != null && this.biometricDialog.isShowing()) {
            this.biometricDialog.cancelAndDismiss();
        }
    }

    @Override // com.quanerex.android.commons.core.AbstractActivity
    protected void configureBehaviours(BehaviourRegistry behaviourRegistry) {
        super.configureBehaviours(behaviourRegistry);
        // Turns on the collaborators shield for every biometric screen, but only when that
        // behaviour is registered.
        CollaboratorsShieldBehaviour collaboratorsShield = behaviourRegistry.getBehaviour(CollaboratorsShieldBehaviour.class);
        if (collaboratorsShield != null) {
            collaboratorsShield.setShieldEnabled(true);
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed on, and the controller ignores all but 42 and 4242.
        this.biometricController.handleResult(requestCode, resultCode);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(BiometricAnimations.enterAnimation, BiometricAnimations.exitAnimation);
        this.lastAuthMethod = "UNKNOWN";
        this.authTracker = new BiometricTracker();
        // An already assigned controller is kept, so a subclass may set its own before calling
        // super.onCreate.
        if (this.biometricController == null) {
            this.biometricController = BiometricControllerFactory.create(this, this.authTracker);
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        dismissBiometric();
        // Release clears the controller's rules and listener, so later results are not forwarded.
        this.biometricController.release();
        super.onDestroy();
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        // A deferred screen skips the check and does not set started, so a later onStart can still
        // begin it once the flag is cleared.
        if (this.deferAuthentication) {
            return;
        }
        if (!this.started) {
            startWatching();
        }
        this.started = true;
    }

    private void createBiometricDialog() {
        CancellationSignal cancellationSignal = new CancellationSignal();
        // The callback and authenticator start without a listener or delegate. The authenticator
        // then registers itself as the callback's listener, and the bottom sheet registers itself
        // as the authenticator's delegate. The one CancellationSignal is shared by the sheet and
        // the authenticator.
        BiometricAuthCallback callback = new BiometricAuthCallback(null, this.authTracker);
        FingerprintAuthenticator authenticator = new FingerprintAuthenticator(null, cancellationSignal, this.authTracker, CryptoUtils.getInstance(), callback);
        this.biometricDialog = new BiometricBottomSheet(this, this.biometricController, hasTitle(), cancellationSignal, authenticator);
    }

    public String getLastAuthMethod() {
        return this.lastAuthMethod;
    }
}
