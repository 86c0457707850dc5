/*
 * Wraps one model's list of tracks so it can be decoded and serialized as a unit. The list is
 * handed on as given, including null.
 */
package com.quanerex.android.flox.engine.tracking;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.List;

@Model
public class FloxTracking implements Serializable {

    private static final long serialVersionUID = -2823400441171437727L;

    private final List<FloxTrack> tracks;

    public FloxTracking(final List<FloxTrack> tracks) {
        this.tracks = tracks;
    }

    public List<FloxTrack> getTracks() {
        return tracks;
    }
}
