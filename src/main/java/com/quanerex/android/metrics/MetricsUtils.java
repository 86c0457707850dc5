package com.quanerex.android.metrics;

public final class MetricsUtils {
    public static final String lookup(MetricsUtils instance, String path) {
        throw null;
    }
}
