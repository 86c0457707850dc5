/*
 * Handles tracks whose provider is drasavel in the TrackHandler chain. Event and view tracks each
 * get a builder for the payload's path. sendTrack then fills that builder with event data,
 * experiments, stored values, referrer and fragment, and sends it once. The builder factories are
 * protected so they can be replaced, and TrackManager installs the LocalStorageHelper used for the
 * referrer.
 */
package com.quanerex.android.flox.engine.tracking;

import android.content.Context;

import com.quanerex.android.flox.engine.flox_models.FloxDataParam;
import com.quanerex.android.flox.engine.storage.FloxStorage;
import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.TrackBuilder;

import java.util.ArrayList;
import java.util.Map;

import flox.FloxDataCollector;
import flox.support.LocalStorageHelper;

/**
 * Sends drasavel tracks: "event" through an event builder, "view" through a view builder.
 */
public final class DrasavelTrackHandler extends TrackHandler {

    /**
     * Set by TrackManager. When it is null, or when it reports no module name, no referrer is set.
     */
    private LocalStorageHelper customizer;

    @Override
    protected String getName() {
        return "drasavel";
    }

    /**
     * Fills in this order: event data, experiments, stored local data, referrer, fragment.
     * DrasavelConfigurator differs by adding stored data before experiments.
     */
    private void sendTrack(final FloxStorage storage, final FloxDrasavelTrackData data, final TrackBuilder builder) {
        Map<String, Object> eventData = data.getEventData();
        ArrayList<FloxDataParam> localData = data.getLocalData();
        ArrayList<DrasavelExperiment> experiments = data.getExperiments();
        String fragment = data.getFragment();
        // Empty event data is skipped here, whereas DrasavelConfigurator puts any non-null map.
        if (eventData != null && !eventData.isEmpty()) {
            builder.putAll(eventData);
        }
        if (experiments != null && !experiments.isEmpty()) {
            for (DrasavelExperiment experiment : experiments) {
                builder.addExperiment(experiment.getName(), experiment.getVariantId());
            }
        }
        // Stored values need both a storage and at least one param. An empty result adds nothing.
        if (storage != null && localData != null && !localData.isEmpty()) {
            Map<String, Object> localDataMap = FloxDataCollector.collectStoredData(localData, storage);
            if (!localDataMap.isEmpty()) {
                builder.putAll(localDataMap);
            }
        }

        String customModuleName = customizer != null ? customizer.getModuleName() : null;
        if (customModuleName != null) {
            builder.setReferrer(customModuleName);
        }

        if (!fragment.isEmpty()) {
            builder.setFragment(fragment);
        }
        // send is called once per track, after every field is set.
        builder.send();

    }

    @Override
    protected void handleEvent(final FloxTrack floxTrack, Context context, final FloxStorage storage) {
        FloxDrasavelTrackData data = (FloxDrasavelTrackData) floxTrack.getData();
        // Event tracks use Drasavel.eventBuilder through createBuilder.
        TrackBuilder builder = createBuilder(data.getPath());
        sendTrack(storage, data, builder);
    }

    @Override
    protected void handleView(final FloxTrack floxTrack, Context context, final FloxStorage storage) {
        FloxDrasavelTrackData data = (FloxDrasavelTrackData) floxTrack.getData();
        // View tracks use Drasavel.viewBuilder, reached through createDebugBuilder.
        TrackBuilder builder = createDebugBuilder(data.getPath());
        sendTrack(storage, data, builder);
    }

    /**
     * Protected so another builder can be supplied for event paths.
     */
    protected TrackBuilder createBuilder(String path) {
        return Drasavel.eventBuilder(path);
    }

    protected TrackBuilder createDebugBuilder(String path) {
        return Drasavel.viewBuilder(path);
    }

    protected void setCustomizer(LocalStorageHelper customizer) {
        this.customizer = customizer;
    }
}
