package com.quanerex.android.flox.engine;

import androidx.annotation.Nullable;

import com.quanerex.android.analytics.AnalyticsBehaviour;
import com.quanerex.android.flox.engine.storage.FloxStorage;
import com.quanerex.android.flox.engine.tracking.AnalyticsConfigurator;
import com.quanerex.android.flox.engine.tracking.FloxTrack;
import com.quanerex.android.flox.engine.tracking.FloxTracking;
import com.quanerex.android.flox.engine.tracking.DrasavelConfigurator;
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour;

import behaviours.BehaviourRegistry;

import java.util.List;

/**
 * Initializes the tracking for any {@link android.app.Activity} or {@link Fragment}
 * instances that may be within the Flox module.
 */
final class FloxTrackingInitializer {

    /**
     * Configures track data to the Flox module.
     *
     * @param behaviourRegistry The {@link BehaviourRegistry} for this {@link android.app.Activity}
     *                          or {@link Fragment} to configure the data on.
     * @param tracking          The data received from the Flox view itself.
     * @param floxModule        The default data from Flox module.
     * @param deviceId          The tracking identifier of the current view.
     * @param storage           The storage with data from this Flox module.
     */
    static void configureTracking(
            @Nullable final BehaviourRegistry behaviourRegistry,
            @Nullable final FloxTracking tracking,
            @Nullable final String floxModule,
            @Nullable final String deviceId,
            @Nullable final FloxStorage storage) {

        // Stays null when no tracking data is given, and both configurators then receive null
        // tracks.
        List<FloxTrack> floxTracks = null;

        if (null != tracking) {
            floxTracks = tracking.getTracks();
        }

        // Nothing is configured unless both a view id and a registry are present.
        if (null != deviceId && null != behaviourRegistry) {

            final DrasavelBehaviour drasavelBehaviour = behaviourRegistry
                    .getBehaviour(DrasavelBehaviour.class);

            // Each tracking behaviour is optional, and a missing one is simply skipped.
            if (null != drasavelBehaviour) {
                // Only the drasavel configurator receives the storage. Analytics gets the module,
                // tracks and id.
                DrasavelConfigurator drasavelConfigurator = new DrasavelConfigurator(floxModule, floxTracks, deviceId, storage);
                drasavelBehaviour.setConfiguration(drasavelConfigurator);
            }

            AnalyticsBehaviour analyticsBehaviour = behaviourRegistry
                    .getBehaviour(AnalyticsBehaviour.class);

            if (null != analyticsBehaviour) {
                AnalyticsConfigurator configurator = new AnalyticsConfigurator(floxModule, floxTracks, deviceId);
                analyticsBehaviour.setTrackingInfo(configurator);
            }
        }
    }
}
