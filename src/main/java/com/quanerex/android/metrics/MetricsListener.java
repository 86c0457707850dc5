package com.quanerex.android.metrics;

public interface MetricsListener {

    void onMetric(String key, String value);
}
