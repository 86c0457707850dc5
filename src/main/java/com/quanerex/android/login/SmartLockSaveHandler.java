/*
 * Offers to save a login's username and password in Smart Lock, then ends the login.
 * saveCredentials goes straight to ActivityTracker.finishLogin when either value is empty;
 * otherwise it subscribes and asks AuthenticationFacade to store them. The already-saved event,
 * the failure event and the resolution result each reset state. Resetting unsubscribes, blanks the
 * stored values and finishes the login.
 */
package com.quanerex.android.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.authentication.SmartLockFailedCredentialsEvent;
import com.quanerex.android.authentication.SmartLockResolutionRequiredEvent;
import com.quanerex.android.authentication.SmartLockSaveCredentialEvent;

import login.tracking.SmartLockTracker;

final class SmartLockSaveHandler extends SmartLockHandler {
    private static SmartLockSaveHandler instance;
    private String username;
    private String password;
    private final SmartLockTracker analytics = new SmartLockTracker();

    private SmartLockSaveHandler() {
        // The request code is compared with the resolution result in onActivityResult.
        this.requestCode = 1357;
    }

    /**
     * Values are blanked to empty strings, so a later saveCredentials call without new values
     * finishes at once.
     */
    private void resetState() {
        unregisterEventBus();
        setUsername("");
        setPassword("");
        // Passing null finishes the login with no grant code or authorization data in the posted
        // event.
        ActivityTracker.getInstance().finishLogin(null);
    }

    public static synchronized SmartLockSaveHandler getInstance() {
        if (instance == null) {
            instance = new SmartLockSaveHandler();
        }
        return instance;
    }

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The tracked outcome depends on RESULT_OK, but state is reset whatever the request code
        // is.
        if (requestCode == this.requestCode) {
            this.analytics.trackResolutionRequired(resultCode == Activity.RESULT_OK);
        }
        resetState();
    }

    public void onEvent(SmartLockSaveCredentialEvent smartLockSaveCredentialEvent) {
        this.analytics.trackAlreadySaved();
        resetState();
    }

    void saveCredentials() {
        if (TextUtils.isEmpty(this.username) || TextUtils.isEmpty(this.password)) {
            ActivityTracker.getInstance().finishLogin(null);
            return;
        }
        registerEventBus();
        AuthenticationFacade.setCredentials(this.username, this.password);
    }

    /**
     * Keeps the exception for the resolution activity; the base class starts the resolution once
     * that activity announces itself.
     */
    public void onEvent(SmartLockResolutionRequiredEvent smartLockResolutionRequiredEvent) {
        this.resolvableException = smartLockResolutionRequiredEvent.getResolvableException();
        launchResolutionActivity();
    }

    public void onEvent(SmartLockFailedCredentialsEvent smartLockFailedCredentialsEvent) {
        this.analytics.trackSaveFailure(getErrorString(smartLockFailedCredentialsEvent.getErrorCode()));
        resetState();
    }

    String getUsername() {
        return this.username;
    }

    String getPassword() {
        return this.password;
    }

    void setUsername(String username) {
        this.username = username;
    }

    void setPassword(String password) {
        this.password = password;
    }
}
