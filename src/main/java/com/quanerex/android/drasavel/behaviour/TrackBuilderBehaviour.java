/*
 * A Drasavel component that holds the TrackBuilder passed to its constructor and never replaces
 * it.
 */
package com.quanerex.android.drasavel.behaviour;

import com.quanerex.android.drasavel.TrackBuilder;

public final class TrackBuilderBehaviour implements DrasavelComponent {
    private final TrackBuilder trackBuilder;

    public TrackBuilderBehaviour(TrackBuilder trackBuilder) {
        this.trackBuilder = trackBuilder;
    }
}
