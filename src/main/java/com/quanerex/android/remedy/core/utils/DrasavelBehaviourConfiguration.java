package com.quanerex.android.remedy.core.utils;

import android.content.Context;

import app.analytics.RemedyTracker;

import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.TrackMode;
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom behaviour to handle metrics
 */
public class DrasavelBehaviourConfiguration implements DrasavelBehaviour.DrasavelBehaviourConfiguration,
        DrasavelBehaviour.OnCustomizeTrack {
    /**
     * The screen name, used as the last part of the track path: /flow/screenName
     */
    private final String screenName;
    /**
     * The custom data.
     */
    private Map<String, ?> data;

    /**
     * The mode in which the metric should be saved.
     */
    private final TrackMode trackMode;

    /**
     * Ctor
     * @param screenName the name of the screen to track
     * @param trackMode the mode of the track
     */
    public DrasavelBehaviourConfiguration(String screenName, TrackMode trackMode) {
        this.screenName = screenName;
        this.data = new HashMap<>();
        this.trackMode = trackMode;
    }

    @Override
    public boolean isTrackingEnabled() {
        // True whenever a screen name was given, even an empty one.
        return this.screenName != null;
    }

    @Override
    public String getSiteId(final Context context) {
        // No site is given; the track path is built in customize.
        return null;
    }

    @Override
    public void customize(final TrackBuilder trackBuilder) {
        // With flow name "kyc" and screen name "camera" the path is "/kyc/camera"; every entry of
        // data is then added to the track.
        trackBuilder
                .setPath("/" + RemedyTracker.getInstance().getFlowName() + "/" + this.screenName)
                .putAll(this.data);
    }

    @Override
    public DrasavelBehaviour.OnCustomizeTrack getOnCustomizeTrack() {
        return this;
    }

    @Override
    public TrackMode getTrackMode() {
        return trackMode;
    }

    /**
     * Replaces the map held by reference; it is not merged with earlier data.
     */
    public void setData(final Map<String, ?> data) {
        this.data = data;
    }
}
