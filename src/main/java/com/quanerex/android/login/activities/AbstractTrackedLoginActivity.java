/*
 * Base activity that handles analytics for login screens. onCreate builds a view TrackBuilder and,
 * when the intent URI has a "tool" parameter, sends an inbound-link event. onStart sends the view
 * track, skipped after a rotation unless forced, and logs the screen name to the crash tracker.
 * The builder and a rotation flag survive recreation through saved state, and a builder that was
 * already sent is replaced on the next send and marked "sent_again" unless a new intent arrived in
 * between.
 */
package com.quanerex.android.login.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.utils.logging.Log;
import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.TrackMode;

import app.support.UriFragmentDecoder;

public class AbstractTrackedLoginActivity extends AppCompatActivity {

    /**
     * True when the last state save happened during an orientation change; shouldTrack then
     * suppresses the view track.
     */
    private boolean rotated;
    /**
     * Set by onNewIntent and cleared whenever a new builder is created, so a replaced builder
     * isn't reported as sent again.
     */
    protected boolean newIntent = false;
    protected TrackBuilder trackBuilder;

    /**
     * Sends nothing unless the intent data carries a non-empty "tool" query parameter.
     */
    private void trackInboundLink() {

        if (getIntent() == null || getIntent().getData() == null
                || TextUtils.isEmpty(getIntent().getData().getQueryParameter("tool"))) {
            return;
        }

        Uri uri = getIntent().getData();

        TrackBuilder builder = Drasavel.eventBuilder("/traffic/inbound/matt");
        builder.putValue("tool", uri.getQueryParameter("tool"))
                .putValue("word", uri.getQueryParameter("word"));

        // The "go" value prefers the go parameter, then id, then the whole URI; for example
        // "?tool=a&id=5" sends go=5.
        String go = uri.getQueryParameter("go");

        if (go == null) {
            String id = uri.getQueryParameter("id");
            if (id == null) {
                builder.putValue("go", uri);
            } else {
                builder.putValue("go", id);
            }
        } else {
            builder.putValue("go", go);
        }

        builder.send();
    }

    /**
     * Builders without a path get "/unknown/" followed by the full class name.
     */
    protected void ensurePath(TrackBuilder builder) {
        if (builder.getPath() == null) {
            builder.setPath("/unknown/" + getClass().getName());
        }
    }

    /**
     * Logs the class name plus the screen name when one is given, for example
     * "com.example.LoginActivity login".
     */
    protected final void trackScreen() {
        String screenPath = getScreenName();
        StringBuilder extra = new StringBuilder(getClass().getName());
        if (!TextUtils.isEmpty(screenPath)) {
            extra.append(" ").append(screenPath);
        }
        CrashTracker.logScreen(extra.toString());
    }

    /**
     * Any throwable from tracking is caught and logged, so a tracking failure doesn't break the
     * lifecycle; DEFERRED builders are prepared here but not sent.
     */
    protected final void sendTrack(final TrackMode mode, boolean forceTracking) {
        try {
            if (shouldTrack() || forceTracking) {
                createTrackBuilder(mode);
                ensurePath(trackBuilder);
                trackBuilder.setViewContext("auth-android_login");
                if (trackBuilder.getMode() != TrackMode.DEFERRED) {
                    trackBuilder.send();
                }
            }
        } catch (Throwable e) {
            Log.errorThrowable(Drasavel.class.getSimpleName(),
                    "error tracking", e);
        }
    }

    protected void createTrackBuilder(TrackMode mode) {
        // An unsent builder is reused as is, and a new one is made only when there is none or the
        // last one was already sent.
        if (trackBuilder == null || trackBuilder.isTrackSent()) {

            final TrackBuilder previousBuilder = trackBuilder;
            // Example: returning to a screen whose view was already tracked, with no new intent,
            // sends the new builder with sent_again true.
            final boolean sentAgain = (previousBuilder != null && previousBuilder.isTrackSent() && !newIntent);

            newIntent = false;
            trackBuilder = Drasavel.viewBuilder();
            // A null mode falls back to getDefaultTrackMode, which is NORMAL unless a subclass
            // overrides it.
            if (mode == null) {
                mode = getDefaultTrackMode();
            }
            trackBuilder.setMode(mode);
            trackBuilder.putValue("sent_again", sentAgain);

            if (getIntent() != null) {
                // Attaches the decoded fragment of the intent's data URI when there is one.
                String fragment = UriFragmentDecoder.getDecodedFragment(getIntent().getData());
                if (fragment != null) {
                    trackBuilder.setFragment(fragment);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            rotated = savedInstanceState.getBoolean("ROTATED", false);
        }

        // newIntent is cleared before the builder is created so the first builder never counts as
        // sent again.
        newIntent = false;
        createTrackBuilder(null);
        trackInboundLink();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        newIntent = true;
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            rotated = savedInstanceState.getBoolean("ROTATED", false);
            // This runs after onStart, so the start track has already been decided; the saved
            // builder then replaces the one onCreate made.
            trackBuilder = (TrackBuilder) savedInstanceState.getSerializable("DRASAVEL_TRACK_BUILDER");
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Records whether this save is part of an orientation change; the value is read back in
        // onCreate to skip the next start track.
        rotated = (getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION;
        outState.putBoolean("ROTATED", rotated);
        if (trackBuilder != null) {
            outState.putSerializable("DRASAVEL_TRACK_BUILDER", trackBuilder);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view track is attempted before the screen is logged, and both run on every start.
        trackOnStart();
        trackScreen();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Delegates to the three-argument overload with null options.
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    protected String getScreenName() {
        return null;
    }

    protected TrackMode getDefaultTrackMode() {
        return TrackMode.NORMAL;
    }

    public boolean isRotated() {
        return rotated;
    }

    /**
     * Subclasses can override this to track or skip independently of rotation; sendTrack's
     * forceTracking still bypasses it.
     */
    protected boolean shouldTrack() {
        return !isRotated();
    }

    protected final void trackOnStart() {
        sendTrack(null, false);
    }
}
