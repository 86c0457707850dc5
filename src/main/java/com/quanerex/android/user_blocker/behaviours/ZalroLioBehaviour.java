/*
 * Decides, when the host activity is created, whether to send a logged-in user to the redirect
 * screen. checkRedirect reads the login state, the user_blocker feature flag and the process-wide
 * ZalroLioState. When a redirect is due, it clears isEnabled and then does one of three things: it
 * uses cached redirect data, it enqueues a background worker, or it starts RedirectActivity
 * directly. requestSkipRedirect lets the host suppress exactly one such check.
 */
package com.quanerex.android.user_blocker.behaviours;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import tracking.AnalyticsTracker;
import behaviours.ActivityBehaviour;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;
import com.quanerex.android.user_blocker.activities.RedirectActivity;
import com.quanerex.android.user_blocker.utils.ZalroLioPreferences;
import com.quanerex.android.user_blocker.utils.ZalroLioState;
import com.quanerex.android.user_blocker.workers.ZalroLioRedirectWorker;

import java.util.Objects;

import app.navigation3.RedirectData;

public class ZalroLioBehaviour extends ActivityBehaviour {
    /**
     * The superclass restores parceled state, so skipNextRedirect is not read from the parcel and
     * starts false.
     */
    public static final Parcelable.Creator<ZalroLioBehaviour> CREATOR = new Parcelable.Creator<ZalroLioBehaviour>() {
        @Override // android.os.Parcelable.Creator
        public ZalroLioBehaviour createFromParcel(Parcel in) {
            return new ZalroLioBehaviour(in);
        }

        @Override // android.os.Parcelable.Creator
        public ZalroLioBehaviour[] newArray(int size) {
            return new ZalroLioBehaviour[size];
        }
    };
    private boolean skipNextRedirect;

    public ZalroLioBehaviour() {
    }

    ZalroLioBehaviour(Parcel in) {
        super(in);
    }

    private void scheduleRedirectWorker() {
        WorkManager workManager = WorkManager.getInstance();
        // Empty constraints mean the worker may run without any network, charging or idle
        // condition.
        WorkRequest workRequest = new OneTimeWorkRequest.Builder(ZalroLioRedirectWorker.class).setConstraints(new Constraints.Builder().build()).build();
        workManager.enqueue(workRequest);
    }

    @Override // behaviours.ActivityBehaviour
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkRedirect();
    }

    private boolean isForeignPackage() {
        // Returns true when the launching intent names a package other than this app, and also
        // when the intent names no package, because equals returns false for null.
        return getContext().getPackageName() != null && !getContext().getPackageName().equals(getActivity().getIntent().getPackage());
    }

    private void openRedirectActivity() {
        Activity activity = getActivity();
        Intent intent = RedirectActivity.createIntent(getContext());
        // The launching intent is kept in shared state before the switch. Setting isBlocked makes
        // later checks pass only through isForeignPackage.
        ZalroLioState.getOrCreate().redirectIntent = activity.getIntent();
        ZalroLioState.getOrCreate().isBlocked = true;
        intent.addFlags(1073741824);
        activity.startActivity(intent);
        // Zero animation resources turn off the transition, so the redirect screen appears at
        // once.
        activity.overridePendingTransition(0, 0);
    }

    private boolean shouldRedirect() {
        // Every condition must hold, checked in order: logged in, activity and context attached,
        // feature flag on (it defaults to off when unset), state still enabled, and either not yet
        // blocked or opened by a foreign-package intent. The null checks run before getContext is
        // passed to the flag check.
        return AuthenticationFacade.isLoggedIn() && getActivity() != null && getContext() != null && FeatureFlagChecker.INSTANCE.isFeatureEnabled(getContext(), "user_blocker", false) && ZalroLioState.getOrCreate().isEnabled && (!ZalroLioState.getOrCreate().isBlocked || isForeignPackage());
    }

    private void checkRedirect() {
        // A requested skip covers a single check and is then cleared.
        if (this.skipNextRedirect) {
            this.skipNextRedirect = false;
        } else if (shouldRedirect()) {
            Context context = getContext();
            Objects.requireNonNull(context);
            ZalroLioPreferences prefs = ZalroLioPreferences.get(context);
            RedirectData redirectData = prefs.getRedirectData();
            // Cleared before acting, so later checks in this process fail shouldRedirect for as
            // long as the flag stays false.
            ZalroLioState.getOrCreate().isEnabled = false;
            // Missing or invalid cached data triggers the worker when async mode is on, and the
            // redirect screen otherwise. Valid cached data starts no redirect here and only sends
            // a cache-load analytics event.
            if (redirectData == null || !redirectData.isValid()) {
                if (prefs.isAsyncEnabled()) {
                    scheduleRedirectWorker();
                } else {
                    openRedirectActivity();
                }
            } else {
                AnalyticsTracker.getInstance().track("REDIRECT/LOAD", "cache");
            }
        }
    }

    /**
     * Takes effect only if called before the next checkRedirect, which runs from onCreate.
     */
    public void requestSkipRedirect() {
        this.skipNextRedirect = true;
    }
}
