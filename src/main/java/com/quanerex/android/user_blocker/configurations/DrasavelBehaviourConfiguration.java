/*
 * Supplies the tracking setup for one screen. Tracking is on only when a screen name was given,
 * and the object acts as its own track customiser. customize builds the path from the analytics
 * base path and the screen name, then copies the extra data into the track. The track mode is
 * returned unchanged.
 */
package com.quanerex.android.user_blocker.configurations;

import android.content.Context;

import tracking.AnalyticsTracker;

import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.TrackMode;
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour;

import java.util.Map;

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
        // A null screen name turns tracking off.
        return this.screenName != null;
    }

    @Override // com.quanerex.android.drasavel.behaviour.DrasavelBehaviour.DrasavelBehaviourConfiguration
    public DrasavelBehaviour.OnCustomizeTrack getOnCustomizeTrack() {
        return this;
    }

    @Override // com.quanerex.android.drasavel.behaviour.DrasavelBehaviour.OnCustomizeTrack
    public void customize(TrackBuilder trackBuilder) {
        // Example: a base path app and screen name home give the path /app/home, and every entry
        // of data is then added to the same builder.
        trackBuilder.setPath("/" + AnalyticsTracker.getInstance().getBasePath() + "/" + this.screenName).putAll(this.data);
    }

    @Override // com.quanerex.android.drasavel.behaviour.DrasavelBehaviour.DrasavelBehaviourConfiguration
    public String getSiteId(Context screen) {
        // No site is given for any screen.
        return null;
    }

    @Override // com.quanerex.android.drasavel.behaviour.DrasavelBehaviour.DrasavelBehaviourConfiguration
    public TrackMode getTrackMode() {
        return this.trackMode;
    }
}
