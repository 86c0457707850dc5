package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.RegisterAndShowData;
import com.quanerex.android.flox.engine.event_data_models.RegisterBricksEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.tracking.FloxTrack;
import com.quanerex.android.flox.engine.tracking.FloxTracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Turns one event into two dispatched in order: register_bricks for the data's brick, then the
 * subclass event that shows it.
 */
public abstract class RegisterAndShowPerformer<D extends RegisterAndShowData> implements EventPerformer<D> {

    @Override
    public void perform(Flox flox, FloxEvent<D> event, PerformerCallback callback) {
        D data = event.getData();

        // Registration is listed first so the brick exists when the show event looks it up by id.
        List<FloxEvent> events =
                Arrays.asList(buildRegisterBricksEvent(data), buildEvent(data, filterTracking(event.getTracking())));

        // The callback completes once both events are handed over.
        flox.dispatchEvents(events);

        if (callback != null) {
            callback.onComplete();
        }
    }

    private FloxEvent buildRegisterBricksEvent(D data) {
        RegisterBricksEventData registerBricksEventData = new RegisterBricksEventData();
        registerBricksEventData.setBricks(Collections.singletonList(data.getBrick()));

        // The register event gets no tracking, so the kept tracks travel only with the show event.
        return new FloxEvent.FloxEventBuilder<RegisterBricksEventData>().withData(registerBricksEventData)
                .build("register_bricks");
    }

    /**
     * Keeps only the tracks whose provider is "no_track" or whose data type is "view".
     *
     * @param floxTracking - Flox tracking of the original event.
     * @return - Tracking with the kept tracks, or null if no tracking was given.
     */
    private FloxTracking filterTracking(FloxTracking floxTracking) {
        if (floxTracking == null) {
            return null;
        }

        List<FloxTrack> filteredTracks = new ArrayList<>();
        for (FloxTrack track : floxTracking.getTracks()) {
            // A track is kept if its provider is "no_track" or its data type is "view"; e.g. (x,
            // "view"), (x, "click"), ("no_track", "click") keeps the first and the last.
            if (!"no_track".equals(track.getProvider()) && !track.getData().getType().equals("view")) {
                continue;
            }
            filteredTracks.add(track);
        }

        // An empty result still yields a FloxTracking; only a null input gives null.
        return new FloxTracking(filteredTracks);
    }

    /**
     * Subclasses should implement this method that will return another event to be dispatched
     * besides the 'register_bricks' event which is dispatched by this performer.
     * @param data The data containing the brick to be registered.
     * @param filteredFloxTracking - Filtered Flox tracking of the original event.
     * @return An event containing the data and the operation for the event.
     */
    protected abstract FloxEvent buildEvent(D data, FloxTracking filteredFloxTracking);
}
