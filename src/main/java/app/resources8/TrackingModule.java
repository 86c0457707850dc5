/*
 * Supplies a simulated track sender, creating a new instance on every call.
 */
package app.resources8;

import com.quanerex.android.drasavel.SimulatedTrackSender;
import com.quanerex.android.drasavel.TrackSender;

public final class TrackingModule {
    public TrackSender createTrackSender() {
        return new SimulatedTrackSender();
    }
}
