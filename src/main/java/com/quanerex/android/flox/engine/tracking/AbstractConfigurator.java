/*
 * Reads a brick's track list once, at construction, and keeps the view payload for the subclass's
 * provider together with whether tracking is allowed.
 */
package com.quanerex.android.flox.engine.tracking;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractConfigurator implements Serializable {

    private static final long serialVersionUID = 6401634861164167496L;

    protected FloxTrack.TrackData trackData;

    protected boolean trackable = true;

    public AbstractConfigurator(final List<FloxTrack> tracks) {
        if (tracks != null) {
            for (final FloxTrack track : tracks) {
                // A no_track entry anywhere in the list disables tracking. Among matching view
                // tracks, the last one wins. data.getType() is only read for tracks of this
                // provider, so other providers' entries without data are passed over.
                if ("no_track".equals(track.getProvider())) {
                    trackable = false;
                }
                FloxTrack.TrackData data = track.getData();
                if ((getProviderName().equals(track.getProvider())) && ("view".equals(data.getType()))) {
                    this.trackData = data;
                }
            }
        }
    }

    protected abstract String getProviderName();
}
