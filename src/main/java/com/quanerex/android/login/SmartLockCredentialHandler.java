/*
 * Retrieves a saved Smart Lock credential for the credentials challenge. startCredentialsRequest
 * subscribes and asks AuthenticationFacade, whose answer arrives as one of three events. A single
 * credential is checked and passed to ChallengeHandler. A failure is tracked and resets
 * navigation. A required resolution opens the resolution activity, whose result comes back through
 * onActivityResult. Each outcome unsubscribes the handler.
 */
package com.quanerex.android.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.credentials.Credential;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.authentication.SmartLockFailedCredentialsEvent;
import com.quanerex.android.authentication.SmartLockResolutionRequiredEvent;
import com.quanerex.android.authentication.SmartLockSingleCredentialEvent;

import login.tracking.SmartLockTracker;

class SmartLockCredentialHandler extends SmartLockHandler {
    private final SmartLockTracker analytics = new SmartLockTracker();

    SmartLockCredentialHandler(ChallengeContext challengeContext) {
        // The request code is matched against the resolution result in onActivityResult.
        this.requestCode = 5456;
        setApplication(challengeContext.application);
    }

    /**
     * Failure path: track the error, stop listening, then reset navigation in ChallengeHandler.
     */
    private void finishWithError(String error) {
        this.analytics.trackFailure(error);
        unregisterEventBus();
        ChallengeHandler.resetNavigation();
    }

    /**
     * Both id and password must be non-empty.
     */
    private boolean hasValidCredential(Credential credential) {
        return (TextUtils.isEmpty(credential.getId()) || TextUtils.isEmpty(credential.getPassword())) ? false : true;
    }

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent intent) {
        unregisterEventBus();
        // Only a matching request code, RESULT_OK and a non-null intent count as a chosen
        // credential. Anything else, including the cancel sent when the resolution cannot start,
        // is tracked as a cancel.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && intent != null) {
            this.analytics.trackCredentialSelected();
            // The credential arrives as a parcelable extra under the Play services credential key.
            ChallengeHandler.onCredentialRetrieved((Credential) intent.getParcelableExtra("com.google.android.gms.credentials.Credential"));
            return;
        }
        this.analytics.trackCancel();
        ChallengeHandler.resetNavigation();
    }

    void startCredentialsRequest() {
        registerEventBus();
        // The handler subscribes before the request, so the event that the request produces is not
        // missed.
        AuthenticationFacade.refreshToken();
    }

    public void onEvent(SmartLockSingleCredentialEvent smartLockSingleCredentialEvent) {
        unregisterEventBus();
        Credential credential = smartLockSingleCredentialEvent.getCredential();
        // A null credential and a credential missing its id or password are both reported as empty
        // credentials.
        if (credential == null || !hasValidCredential(credential)) {
            finishWithError("empty credentials");
        } else {
            ChallengeHandler.onCredentialRetrieved(credential);
        }
    }

    public void onEvent(SmartLockFailedCredentialsEvent smartLockFailedCredentialsEvent) {
        finishWithError(getErrorString(smartLockFailedCredentialsEvent.getErrorCode()));
    }

    public void onEvent(SmartLockResolutionRequiredEvent smartLockResolutionRequiredEvent) {
        // Any exception while storing the resolution or launching the activity becomes a tracked
        // failure with its message.
        try {
            this.resolvableException = smartLockResolutionRequiredEvent.getResolvableException();
            launchResolutionActivity();
        } catch (Exception e) {
            finishWithError(e.getMessage());
        }
    }
}
