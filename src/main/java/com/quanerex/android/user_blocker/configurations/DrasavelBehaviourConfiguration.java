package com.quanerex.android.user_blocker.configurations;

import android.content.Context;

import analytics.AnalyticsTracker;

import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.TrackMode;
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour;

import java.util.Map;

/**
 * Serves as both the tracking configuration and its own track customizer. A null screenName turns
 * tracking off.
 */
public class DrasavelBehaviourConfiguration implements DrasavelBehaviour.DrasavelBehaviourConfiguration, DrasavelBehaviour.OnCustomizeTrack {
    private final Map<String, ?> data;
    private final String screenName;
    private final TrackMode trackMode;

    public DrasavelBehaviourConfiguration(String screenName, Map<String, ?> data, TrackMode trackMode) {
        this.screenName = screenName;
        this.data = data;
        this.trackMode = trackMode;
    }

    @Override // com.quanerex.android.drasavel.behaviour.DrasavelBehaviour.DrasavelBehaviourConfiguration
    public boolean isTrackingEnabled() {
        return this.screenName != null;
    }

    @Override // com.quanerex.android.drasavel.behaviour.DrasavelBehaviour.DrasavelBehaviourConfiguration
    public DrasavelBehaviour.OnCustomizeTrack getCustomizeTrack() {
        return this;
    }

    @Override // com.quanerex.android.drasavel.behaviour.DrasavelBehaviour.OnCustomizeTrack
    public void customizeTrack(TrackBuilder trackBuilder) {
        // The path is /basePath/screenName. For example, base "checkout" and screen "blocked" give
        // "/checkout/blocked". The data map is added as given.
        trackBuilder.setPath("/" + AnalyticsTracker.getInstance().getBasePath() + "/" + this.screenName).putAll(this.data);
    }

    @Override // com.quanerex.android.drasavel.behaviour.DrasavelBehaviour.DrasavelBehaviourConfiguration
    public String getReferrer(Context screen) {
        // No referrer is reported for any screen.
        return null;
    }

    @Override // com.quanerex.android.drasavel.behaviour.DrasavelBehaviour.DrasavelBehaviourConfiguration
    public TrackMode getTrackMode() {
        return this.trackMode;
    }
}
