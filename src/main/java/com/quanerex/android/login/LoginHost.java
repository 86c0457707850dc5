/*
 * Lists what the login UI needs from whatever hosts it: layout views, interaction and animation
 * state, the flow id, the redirect URI, the application context and a way to finish with a result.
 */
package com.quanerex.android.login;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public interface LoginHost {
    CoordinatorLayout getCoordinator();

    View getRootView();

    boolean isInteractive();

    boolean isAnimating();

    String getFlowId();

    Uri getRedirectUri();

    void finishWithResult(boolean succeed, Uri redirectUri);

    Application getApplication();

    Context getApplicationContext();
}
