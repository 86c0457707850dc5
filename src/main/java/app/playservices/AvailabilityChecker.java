package app.playservices;

import android.content.Context;

/**
 * Implementations return an integer result code for the given context.
 */
public interface AvailabilityChecker {

    /**
     * Checks availability.
     *
     * @param context the context
     * @return the availability result code
     */
    int checkAvailability(final Context context);
}
