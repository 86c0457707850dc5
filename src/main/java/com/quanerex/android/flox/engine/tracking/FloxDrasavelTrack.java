/*
 * Binds drasavel track data to the provider name drasavel, which is handed to FloxTrack together
 * with the data.
 */
package com.quanerex.android.flox.engine.tracking;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * A track of the drasavel provider.
 */
@Model
public class FloxDrasavelTrack extends FloxTrack<FloxDrasavelTrackData> {
    private static final long serialVersionUID = 1L;

    public FloxDrasavelTrack(final FloxDrasavelTrackData data) {
        super("drasavel", data);
    }
}
