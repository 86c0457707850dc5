package com.quanerex.android.mivitra.landing.injectors.tracing;

/**
 * No-operation implementation of the Tracer interface.
 * <p>
 * It provides empty implementations of all tracer methods.
 *
 * <p>
 * Thread-safety: This class is stateless and thread-safe.
 */
public final class NoOpTracer implements Tracer {

    /**
     * Every method ignores its argument, so null names are accepted and endTrace without a prior
     * startTrace is harmless.
     */
    @Override
    public void startTrace(String name) {
        // No-op implementation
    }

    @Override
    public void endTrace() {
        // No-op implementation
    }

    @Override
    public void logEvent(String name) {
        // No-op implementation
    }

    @Override
    public void logError(String errorType) {
        // No-op implementation
    }
}
