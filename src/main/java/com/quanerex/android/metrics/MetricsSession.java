package com.quanerex.android.metrics;

public interface MetricsSession {

    /**
     * @return the listener receiving the metrics
     */
    MetricsListener getListener();

    /**
     * Starts the metrics collection.
     */
    void start();

    /**
     * Stops the metrics collection.
     */
    void stop();
}
