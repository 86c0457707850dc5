package com.quanerex.android.analytics;

/**
 * The component through which a screen's behaviour hands out its analytics settings.
 */
public interface AnalyticsComponent {
}
