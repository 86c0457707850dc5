/*
 * Receives metrics attributes as string key and value pairs.
 */
package com.quanerex.android.metrics;

public interface MetricsListener {

    void setAttribute(String key, String value);
}
