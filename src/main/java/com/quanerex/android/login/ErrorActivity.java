/*
 * Full-screen error page for the login flow. It reads the LoginRequestException from the intent,
 * defaulting to a "server" error. It tracks that error and shows network texts for type "network"
 * or server texts for anything else. On creation it posts a LoginCatastrophicEvent and joins the
 * event bus. A "login_success" loading event closes it after a short delay, retry posts
 * LoginRestartEvent, and back posts LoginErrorDismissedEvent. onDestroy leaves the bus.
 */
package com.quanerex.android.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.quanerex.android.login.activities.ToolbarActivity;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.event.LoginLoadingEvent;
import com.quanerex.android.ui.widgets.ErrorView;

import shared.commons.android.events.bus.EventBusManager;

/**
 * Generic error handler for Login.
 */
public class ErrorActivity extends ToolbarActivity {

    private ErrorView errorView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_error);

        errorView = (ErrorView) findViewById(R.id.login_error_view);

        LoginRequestException exception = (LoginRequestException) getIntent().getSerializableExtra("exception");
        // A missing extra is tracked and shown as a server error instead of failing.
        if (exception == null) {
            exception = new LoginRequestException("server");
        }

        trackError(exception);

        showError(exception);

        EventBusManager.getInstance().post(new LoginCatastrophicEvent());
        // Registers only if not already registered; onDestroy undoes this with the matching check.
        if (!EventBusManager.getInstance().isRegistered(this)) {
            EventBusManager.getInstance().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        resetToolbar();
    }

    @Override
    protected void onDestroy() {
        if (EventBusManager.getInstance().isRegistered(this)) {
            EventBusManager.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Receives LoginLoadingEvent from the bus; any status other than "login_success" is ignored.
     */
    public void onEvent(final LoginLoadingEvent event) {
        if ("login_success".equals(event.getStatus())) {
            finishDelayed();
        }
    }

    private void finishDelayed() {
        // Finishes 200 ms later on the main thread instead of at once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ErrorActivity.this.finish();
            }
        }, 200);
    }

    public void resetToolbar() {
        getToolbar().setBackgroundColor(d.h.d.a.c(getApplicationContext(), R.color.error_toolbar_background));
        initToolbar();
        getToolbar().setTitle("");
    }

    private void trackError(final LoginRequestException exception) {
        final TrackBuilder builder = new TrackBuilder("/login/auth/error");
        builder.addData("error", exception.getType());
        TrackDispatcher.send(builder);
    }

    private void showError(final LoginRequestException exception) {
        final String title;
        final String subtitle;
        final int imageRes;

        final String type = exception.getType();
        // Only the exact type "network" gets the network texts and image. Null or any other type,
        // including "server", gets the server ones.
        if ("network".equals(type)) {
            title = getString(R.string.error_network_title);
            subtitle = getString(R.string.error_network_subtitle);
            imageRes = R.drawable.error_network;
        } else {
            title = getString(R.string.error_server_title);
            subtitle = getString(R.string.error_server_subtitle);
            imageRes = R.drawable.error_server;
        }

        errorView.setTitle(title);
        errorView.setSubtitle(subtitle);
        errorView.setImage(imageRes);
        errorView.setButton(getString(R.string.error_retry), new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Retry does not close this screen; it only posts the restart event for whatever
                // listens on the bus.
                final LoginRestartEvent evt = new LoginRestartEvent();
                EventBusManager.getInstance().post(evt);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The event is posted before the default back handling finishes the activity.
        EventBusManager.getInstance().post(new LoginErrorDismissedEvent());
        super.onBackPressed();
    }

    static class LoginCatastrophicEvent {
    }
    static class LoginRestartEvent {}
    static class LoginErrorDismissedEvent {}
}
