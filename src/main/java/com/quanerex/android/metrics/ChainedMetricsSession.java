/*
 * Metrics session that can be linked to another chained session.
 */
package com.quanerex.android.metrics;

public interface ChainedMetricsSession extends MetricsSession {

    void chain(ChainedMetricsSession metricsSession);
}
