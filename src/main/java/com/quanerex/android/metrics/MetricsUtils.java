package com.quanerex.android.metrics;

import kotlin.Unit;

/**
 * Keeps the package of the activity in front and puts it on every trace created from then on.
 */
public final class MetricsUtils {

    static final String SCREEN_PACKAGE = "screen.package";

    private static String screenPackage;

    static {
        TraceRegistry.INSTANCE.getListeners().add(trace -> {
            trace.getListener().setAttribute(SCREEN_PACKAGE, screenPackage);
            return Unit.INSTANCE;
        });
    }

    /**
     * Makes path, the package of the activity in front (null when it has none), the one that the
     * next traces carry, and returns it.
     */
    public static final String lookup(MetricsUtils instance, String path) {
        screenPackage = path;
        return path;
    }
}
