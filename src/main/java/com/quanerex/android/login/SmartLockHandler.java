/*
 * Shared base for the two Smart Lock flows. It provides the static checks ActivityTracker uses:
 * Play services present and the feature flag on. It also carries the resolution sequence. A
 * subclass stores a ResolvableApiException and calls launchResolutionActivity. The started
 * activity announces itself with ResolutionRequiredActivityCallbackEvent, and onEvent makes this
 * handler the activity's result receiver and starts the resolution from it. Subclasses supply the
 * request code and onActivityResult.
 */
package com.quanerex.android.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

import legacy.EventBusFacade;

abstract class SmartLockHandler {
    /**
     * Used to start the resolution activity; set through setApplication.
     */
    Application application;
    /**
     * Set when the resolution activity announces itself; null until then.
     */
    SmartLockResolutionRequiredActivity activity;
    ResolvableApiException resolvableException;
    /**
     * Zero unless a subclass sets its own code.
     */
    int requestCode = 0;

    /**
     * Passes a minimum Play services version, unlike the default check in isGoogleApiAvailable.
     */
    protected static boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, 13000000) == ConnectionResult.SUCCESS;
    }

    /**
     * False unless Play services pass the versioned check and the remote flag is on; an unset flag
     * counts as false.
     */
    static boolean isSmartLockEnabled(Application application) {
        boolean isFeatureEnabled = false;
        try {
            if (isPlayServicesAvailable(application)) {
                isFeatureEnabled = FeatureFlagChecker.INSTANCE.isFeatureEnabled(application, "is_smart_lock_enabled", false);
            }
        } catch (RuntimeException e) {
            // treated as disabled
        }
        return isFeatureEnabled;
    }

    /**
     * If the intent cannot be sent, no result will ever arrive, so the handler stops listening
     * and handles it as a cancel, and the blank activity closes.
     */
    private void startResolutionForResult() {
        try {
            this.resolvableException.startResolutionForResult(this.activity, this.requestCode);
        } catch (IntentSender.SendIntentException e) {
            unregisterEventBus();
            onActivityResult(this.requestCode, Activity.RESULT_CANCELED, null);
            this.activity.finish();
        }
    }

    void registerEventBus() {
        if (!EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().register(this);
        }
    }

    void launchResolutionActivity() {
        // started from the application context, so it needs a new task
        Intent intent = new Intent(this.application, SmartLockResolutionRequiredActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.application.startActivity(intent);
    }

    void unregisterEventBus() {
        if (EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().unregister(this);
        }
    }

    /**
     * The activity in the event must be non-null. It is handed this handler so that its result
     * reaches onActivityResult.
     */
    public void onEvent(ResolutionRequiredActivityCallbackEvent resolutionRequiredActivityCallbackEvent) {
        this.activity = resolutionRequiredActivityCallbackEvent.getActivity();
        this.activity.setResultHandler(this);
        startResolutionForResult();
    }

    static void clearAuthentication() {
        AuthenticationFacade.clearSession();
    }

    /**
     * Uses the default availability check, without a minimum version.
     */
    static boolean isGoogleApiAvailable(Application application) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS;
    }

    /**
     * Turns a status code into its readable name from CommonStatusCodes.
     */
    String getErrorString(int statusCode) {
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }

    abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

    void setApplication(Application application) {
        this.application = application;
    }
}
