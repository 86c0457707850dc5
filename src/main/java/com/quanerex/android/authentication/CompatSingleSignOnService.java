/*
 * SingleSignOnService variant that, on API level 26 and above, moves itself to the foreground
 * during onCreate with a bare notification on channel CHANNEL_ID. It catches failures during
 * creation instead of letting them propagate.
 */
package com.quanerex.android.authentication;

import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.intents2.SsoErrorReporter;

public class CompatSingleSignOnService extends SingleSignOnService {

    private static final String CHANNEL_ID = "100";

    public CompatSingleSignOnService(final String name) {
        super(name);
    }

    private final SsoErrorReporter errorReporter = new SsoErrorReporter();

    /**
     * Passes its own class name to the one-argument constructor.
     */
    public CompatSingleSignOnService() {
        this("CompatSingleSignOnService");
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            if (Build.VERSION.SDK_INT >= 26) {
                this.startForeground(305419896, new NotificationCompat.Builder(this.getApplicationContext(), CHANNEL_ID).build());
            }
        } catch (Exception exception) {
            errorReporter.reportError(exception);
        }
    }
}
