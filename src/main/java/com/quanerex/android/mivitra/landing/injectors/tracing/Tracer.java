package com.quanerex.android.mivitra.landing.injectors.tracing;

/**
 * Interface for tracing operations in the application.
 * <p>
 * The interface follows a tracing pattern with start/end tracing scopes
 * and single-event logging capabilities.
 */
public interface Tracer {

    /**
     * Starts a new trace with the specified name.
     *
     * @param name The name of the trace to start.
     */
    void startTrace(String name);

    /**
     * Ends the current active trace started with {@link #startTrace(String)}.
     */
    void endTrace();

    /**
     * Logs a single event with the specified name.
     *
     * @param name The name of the event to log.
     */
    void logEvent(String name);

    /**
     * Logs an error event with the specified name.
     *
     * @param name The name of the error to log.
     */
    void logError(String name);
}
