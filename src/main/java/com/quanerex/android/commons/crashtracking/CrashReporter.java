package com.quanerex.android.commons.crashtracking;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * All crash reporters must implement this interface.
 *
 * @see CrashTracker
 */
public interface CrashReporter {

    /**
     * Logs a screen name to the dashboard to indicate the screen where the error occurred.
     *
     * @param name Such as: ProductListActivity or product_list.category_view.view.ProductListActivity.
     */
    void logScreen(@NonNull String name);

    /**
     * Send an exception to the dashboard. Use this function when you're sure of the nature of the error.
     *
     * @param exception The error to be reported.
     */
    void recordException(@NonNull TrackableException exception);

    /**
     * Send an exception to the dashboard. Use this function when you're sure of the nature of the error.
     * Use a custom group to group these errors on the dashboard.
     *
     * @param group     The group to which the exception will be included.
     * @param groupName The name of the group that is sending the errors to
     * @param exception The error to be reported.
     */
    void recordExceptionWithContext(@NonNull String group, @NonNull String groupName, @NonNull TrackableException exception);

    /**
     * Sends an exception with extra key-value data attached. Keys and values may be of any type.
     */
    void recordExceptionWithMetadata(@NonNull Map<?, ?> metadata, @NonNull TrackableException exception);

    /**
     * Send a Breadcrumb to know how is the flow of application.
     * Use this function before executing code where you suspect an exception may occur.
     *
     * @param name The String with the name of the breadcrumb used to reference easily in dashboard.
     */
    void leaveBreadcrumb(@NonNull String name);

    /**
     * Identify user in the dashboard of the logs.
     *
     * @param name The identification of the user.
     */
    void setUser(@NonNull String name);

    /**
     * Sets a key-value pair under a named tab. CrashTracker uses tab "EXTRA" with key
     * "last_active_screen" for tracked screens.
     */
    void setCustomKey(@NonNull String tab, @NonNull String key, @NonNull String value);
}
