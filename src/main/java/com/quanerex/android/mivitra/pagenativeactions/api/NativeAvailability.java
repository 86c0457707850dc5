package com.quanerex.android.mivitra.pagenativeactions.api;

/**
 * This interface indicates whether a resource is currently available for use, along with a status
 * message describing the current state of availability.
 *
 */
public interface NativeAvailability {

    /**
     * Returns whether the resource is currently available for use.
     */
    boolean isAvailable();

    /**
     * Returns a message explaining the current unavailability state.
     */
    String getStatusMessage();
}
