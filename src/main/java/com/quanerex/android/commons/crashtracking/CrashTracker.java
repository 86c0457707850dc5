package com.quanerex.android.commons.crashtracking;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Abstraction over the crash reporter to provide flexibility. Calls are queued until the tracker is initialized.
 *
 * @see CrashReporter
 */
public final class CrashTracker {

    /**
     * This default config is used until replaced. Its package filters decide which screen names
     * count as tracked.
     */
    static CrashTrackConfig config = new CrashTrackConfig.Builder("default", Arrays.asList("com.mercadopago", "com.quanerex")).build();
    /**
     * Must be set before any action runs while config.enabled is true, because the send methods
     * call it without a null check.
     */
    static CrashReporter reporter;
    private static final String logTag = CrashTracker.class.getSimpleName();
    private static final PendingCrashActions pendingActions = new PendingCrashActions();
    private static String userIdentifier = "";
    private static boolean initialized = false;


    private CrashTracker() {
    }

    /**
     * Hands the reporter on and runs the queued actions in call order; later actions run at once.
     */
    static void init(@NonNull final CrashReporter crashReporter) {
        reporter = crashReporter;
        initialized = true;
        pendingActions.runAll();
    }

    /**
     * Runs the action at once when initialized. Otherwise it is only queued, in call order.
     */
    private static void dispatch(@NonNull final CrashAction action) {
        if (initialized) {
            action.execute();
        } else {
            pendingActions.enqueue(action);
        }
    }

    private static void recordScreen(@NonNull final String name) {
        if (config.enabled) {
            reporter.logScreen(name);
            // The name is lowercased with the default locale before matching, so a filter
            // containing uppercase letters never matches.
            if (isTrackedScreen(name.toLowerCase(Locale.getDefault()))) {
                reporter.setCustomKey("EXTRA", "last_active_screen", name);
            }
        }
    }

    private static void sendCustomAttribute(String tab, String key, String value) {
        if (config.enabled) {
            reporter.setCustomKey(tab, key, value);
        }
    }

    /**
     * Prefix match against each filter. A null or empty filter list means no screen is tracked.
     * name must not be null.
     */
    public static boolean isTrackedScreen(final String name) {
        final List<String> filters = config.packageFilters;
        if (filters == null) {
            return false;
        }
        for (final String filter : filters) {
            if (name.startsWith(filter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs a screen name to the dashboard to indicate the screen where the error occurred.
     *
     * @param name Such as: ProductListActivity or product_list.category_view.view.ProductListActivity.
     */
    public static void logScreen(@NonNull final String name) {
        dispatch(() -> recordScreen(name));
    }

    public static void addCustomAttribute(String tab, String key, String value) {
        Log.d(logTag, String.format("Tab: %s -> key: %s - value: %s will be added to every error event", tab, key, value));
        dispatch(() -> sendCustomAttribute(tab, key, value));
    }

    /**
     * Send an exception to the dashboard. Use this function when you're sure of the nature of the error.
     *
     * @param exception The error to be reported.
     */
    public static void logException(@NonNull final TrackableException exception) {
        // The failure is logged locally right away, even when sending is deferred.
        reportFailure(exception);

        dispatch(() -> sendException(exception));
    }

    private static void sendException(@NonNull TrackableException exception) {
        // config.enabled is checked when the action runs, not when it is queued.
        if (config.enabled) {
            reporter.recordException(exception);
        }
    }

    /**
     * Send an exception to the dashboard. Use this function when you're sure of the nature of the error.
     * Use a custom group to group these errors on the dashboard.
     *
     * @param group     The group to which the exception will be sent.
     * @param groupName The name of the group that is sending the errors to
     * @param exception The error to be reported.
     */
    public static void logExceptionWithContext(@NonNull final String group, @NonNull final String groupName,
        @NonNull final TrackableException exception) {
        reportFailure(exception);

        dispatch(() -> sendExceptionWithContext(group, groupName, exception));
    }

    private static void sendExceptionWithContext(@NonNull String group, @NonNull String groupName, @NonNull TrackableException exception) {
        if (config.enabled) {
            reporter.recordExceptionWithContext(group, groupName, exception);
        }
    }

    public static void logExceptionWithMetadata(@NonNull final Map<?, ?> metadata, @NonNull final TrackableException exception) {
        reportFailure(exception);

        dispatch(() -> sendExceptionWithMetadata(metadata, exception));
    }

    private static void sendExceptionWithMetadata(@NonNull final Map metadata, @NonNull final TrackableException exception) {
        if (config.enabled) {
            reporter.recordExceptionWithMetadata(metadata, exception);
        }
    }

    /**
     * Send a Breadcrumb to know how is the flow of application.
     * Use this function before executing code where you suspect an exception may occur.
     *
     * @param name The String with the name of the breadcrumb used to reference easily in dashboard.
     */
    public static void logBreadcrumb(@NonNull String name) {
        dispatch(() -> sendBreadcrumb(name));
    }

    private static void sendBreadcrumb(@NonNull String name) {
        if (config.enabled) {
            reporter.leaveBreadcrumb(name);
        }
    }

    /**
     * Identify user in the dashboard of the logs.
     *
     * @param name The identification of the user.
     */
    public static void setUserIdentifier(@NonNull final String name) {
        // Stored synchronously, even when the send itself is queued.
        userIdentifier = name;
        dispatch(() -> sendUser(name));
    }

    private static void sendUser(@NonNull String name) {
        if (config.enabled) {
            reporter.setUser(name);
        }
    }

    private static void reportFailure(@NonNull final Exception exception) {
        Log.e(logTag, String.format("An error will be logged to %s. Context: %s; Message: %s",
            CrashReporter.class.getSimpleName(), exception.getClass().getName(), exception.getMessage()), exception);
    }
}
