/*
 * Remedy flow entry with no layout or screen name: once the base class has checked process_id and
 * callback, it goes straight to the next screen.
 */
package com.quanerex.android.remedy.landing;

/**
 * Remedy landing.
 */
public class RemedyLandingActivity extends LandingActivity {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    String getFlowType() {
        return "remedy";
    }

    @Override
    void startFlow() {
        openNextScreen();
    }


    @Override
    public void onRetry() {
    }
}
