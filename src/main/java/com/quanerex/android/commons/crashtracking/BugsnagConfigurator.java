/*
 * Builds a Bugsnag configuration from the static CrashTracker config, starts Bugsnag, then
 * registers itself with CrashTracker as the reporter. Each reporting method maps onto one Bugsnag
 * static call. The exception methods that carry extra data attach it inside a notify callback,
 * which returns true so the event is still sent.
 */
package com.quanerex.android.commons.crashtracking;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.EndpointConfiguration;
import com.quanerex.android.configuration.manager.Configurable;

import java.util.Map;

/**
 * Starts Bugsnag from CrashTracker's config and becomes its reporter, so the calls queued until then
 * and all later ones reach Bugsnag. Custom keys, contexts and metadata go to Bugsnag's metadata tabs.
 */
public final class BugsnagConfigurator implements Configurable, CrashReporter {

    /** The base URL of Bugsnag's notify and sessions endpoints. */
    public static final String BUGSNAG_URL_SETTING = "valdatec.bugsnag.url";

    /**
     * Tab under which per-exception context and metadata entries are stored; setCustomKey uses the
     * caller's tab instead.
     */
    private static final String EXTRA_TAB = "EXTRA";

    @Override
    public void configure(final Context context) {
        final CrashTrackConfig config = CrashTracker.config;
        final Configuration configuration = new Configuration(config.projectIdentifier);
        configuration.setAutoTrackSessions(config.sessionTracking);
        configuration.getEnabledErrorTypes().setAnrs(config.anrDetection);
        // A system property can override the base URL. It needs a trailing slash, because the
        // endpoint paths are appended directly: a base ending in a slash gives base plus notify
        // and base plus sessions.
        final String url = System.getProperty(BUGSNAG_URL_SETTING, "https://bugsnag.example/");
        configuration.setEndpoints(new EndpointConfiguration(url + "notify", url + "sessions"));
        Bugsnag.start(context, configuration);
        // Registered only after Bugsnag.start, so nothing is forwarded before Bugsnag is running.
        CrashTracker.init(this);
    }

    @Override
    public void logScreen(@NonNull final String name) {
        Bugsnag.setContext(name);
    }

    @Override
    public void recordException(@NonNull final TrackableException exception) {
        Bugsnag.notify(exception);
    }

    @Override
    public void recordExceptionWithContext(@NonNull final String group, @NonNull final String groupName,
        @NonNull final TrackableException exception) {
        Bugsnag.notify(exception, event -> {
            event.addMetadata(EXTRA_TAB, group, groupName);
            return true;
        });
    }

    @Override
    public void recordExceptionWithMetadata(@NonNull final Map<?, ?> metadata, @NonNull final TrackableException exception) {
        Bugsnag.notify(exception, event -> {
            for (final Map.Entry<?, ?> entry : metadata.entrySet()) {
                // Keys are turned into text with String.valueOf, so a null key becomes the word
                // null; values are passed unchanged.
                event.addMetadata(EXTRA_TAB, String.valueOf(entry.getKey()), entry.getValue());
            }
            return true;
        });
    }

    @Override
    public void leaveBreadcrumb(@NonNull final String name) {
        Bugsnag.leaveBreadcrumb(name);
    }

    @Override
    public void setUser(@NonNull final String name) {
        // Only the user id is set; the email and name stay null.
        Bugsnag.setUser(name, null, null);
    }

    @Override
    public void setCustomKey(@NonNull final String tab, @NonNull final String key, @NonNull final String value) {
        Bugsnag.addMetadata(tab, key, value);
    }
}
