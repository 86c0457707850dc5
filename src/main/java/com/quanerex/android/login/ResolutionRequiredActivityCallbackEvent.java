/*
 * Event posted on the bus that carries the resolution activity, so a subscriber can reach it, for
 * example to call its setResultHandler.
 */
package com.quanerex.android.login;

public class ResolutionRequiredActivityCallbackEvent {

    private final SmartLockResolutionRequiredActivity activity;

    ResolutionRequiredActivityCallbackEvent(final SmartLockResolutionRequiredActivity activity) {
        this.activity = activity;
    }

    public SmartLockResolutionRequiredActivity getActivity() {
        return activity;
    }
}
