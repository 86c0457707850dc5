/*
 * Transparent activity that asks for a Smart Lock resolution by posting itself on the event bus as
 * soon as it is created. A subscriber can attach a SmartLockHandler, and the activity forwards the
 * next activity result to that handler and then finishes with RESULT_OK.
 */
package com.quanerex.android.login;

import android.content.Intent;
import android.os.Bundle;

import com.quanerex.android.login.activities.AbstractTrackedLoginActivity;
import legacy.EventBusFacade;

public class SmartLockResolutionRequiredActivity extends AbstractTrackedLoginActivity {

    private final de.greenrobot.event.EventBus eventBus;

    private SmartLockHandler resultHandler;

    public SmartLockResolutionRequiredActivity() {
        eventBus = EventBusFacade.defaultInstance();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(LoginAnimIds.enterAnim, LoginAnimIds.exitAnim);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a handler the result is not consumed; the activity posts itself again so a
        // subscriber can attach one.
        if (resultHandler == null) {
            postResolutionEvent();
        } else {
            resultHandler.onActivityResult(requestCode, resultCode, data);
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);

        setContentView(LoginLayouts.login_smart_lock_resolution_activity);
        // Turns off the enter animation so the activity appears without a visible transition.
        overridePendingTransition(0, 0);
        requestResolution();
    }

    private void requestResolution() {
        postResolutionEvent();
    }

    void setResultHandler(final SmartLockHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    void postResolutionEvent() {
        eventBus.post(new ResolutionRequiredActivityCallbackEvent(this));
    }
}
