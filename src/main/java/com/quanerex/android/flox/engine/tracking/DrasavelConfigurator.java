/*
 * Configures Drasavel tracking for one brick from the drasavel view payload kept by the base
 * constructor. The site id is the tracking module, and tracking follows the no_track flag.
 * getOnCustomizeTrack hands back this object so that customize can fill each track builder.
 * customize writes either a fallback path or the payload's path, event data, collected stored
 * values, experiments and fragment.
 */
package com.quanerex.android.flox.engine.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.quanerex.android.flox.engine.flox_models.FloxDataParam;
import com.quanerex.android.flox.engine.storage.FloxStorage;
import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.TrackMode;
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import flox.FloxDataCollector;

/**
 * Drasavel behaviour for one brick. Uses its drasavel view track when it has a path, otherwise a
 * lower-case module/brick path.
 */
public final class DrasavelConfigurator extends AbstractConfigurator implements DrasavelBehaviour.DrasavelBehaviourConfiguration, DrasavelBehaviour.OnCustomizeTrack {

    private static final long serialVersionUID = 4478917505238478109L;

    private final String trackingModule;
    private final String brickId;
    /**
     * Storage read through FloxDataCollector for the payload's localData. It may be null, in which
     * case stored values are skipped.
     */
    private final FloxStorage storage;

    public DrasavelConfigurator(final String trackingModule, final List<FloxTrack> track, final String brickId, final FloxStorage storage) {
        super(track);
        this.trackingModule = trackingModule;
        this.brickId = brickId;
        this.storage = storage;
    }

    @Override
    protected String getProviderName() {
        return "drasavel";
    }

    @Override
    public String getSiteId(final Context context) {
        return trackingModule;
    }

    @Override
    public boolean isTrackingEnabled() {
        return trackable;
    }

    @Override
    public TrackMode getTrackMode() {
        return null;
    }

    @Override
    public void customize(final TrackBuilder trackBuilder) {
        if (isDataEmpty()) {
            // The fallback path carries no event data, stored values, experiments or fragment.
            trackBuilder.setPath(buildPath());
        } else {
            FloxDrasavelTrackData data = (FloxDrasavelTrackData) trackData;
            trackBuilder.setPath(data.getPath());
            Map<String, Object> eventData = data.getEventData();
            if (eventData != null) {
                // Event data is added before stored local data, the same order
                // DrasavelTrackHandler uses.
                trackBuilder.putAll(eventData);
            }
            ArrayList<FloxDataParam> flowControlData = data.getLocalData();
            // Stored values are collected only when a storage was given and the payload names at
            // least one param. An empty result adds nothing.
            if (storage != null && flowControlData != null && !flowControlData.isEmpty()) {
                Map<String, Object> localData = FloxDataCollector.collectStoredData(flowControlData, storage);
                if (!localData.isEmpty()) {
                    trackBuilder.putAll(localData);
                }
            }
            ArrayList<DrasavelExperiment> experiments = data.getExperiments();
            if (experiments != null && !experiments.isEmpty()) {
                // Each experiment is added by name and variant id, in list order.
                for (DrasavelExperiment experiment : experiments) {
                    trackBuilder.addExperiment(experiment.getName(), experiment.getVariantId());
                }
            }
            String fragment = data.getFragment();
            // An empty fragment, which the shorter FloxDrasavelTrackData constructors set, leaves
            // the builder's fragment untouched.
            if (!fragment.isEmpty()) {
                trackBuilder.setFragment(fragment);
            }
        }
    }

    @Override
    public DrasavelBehaviour.OnCustomizeTrack getOnCustomizeTrack() {
        // Returning this makes customize run for each track.
        return this;
    }

    private String buildPath() {
        // Lower-cased with the default locale and no trailing slash: module Cart and brick Summary
        // give cart/summary.
        return trackingModule.toLowerCase(Locale.getDefault()) + "/" + brickId.toLowerCase(Locale.getDefault());
    }

    private boolean isDataEmpty() {
        // Safe because the base constructor keeps only drasavel view data.
        return trackData == null || TextUtils.isEmpty(((FloxDrasavelTrackData) trackData).getPath());
    }
}
