/*
 * Holds the payload of an event that adds bricks under a container: a container brick id, which
 * getId reports as this object's identity, and the list of bricks. No setter exists, so both
 * fields can be set only reflectively after the no-argument constructor runs.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.io.Serializable;
import java.util.List;

@Model
public class AppendEventData implements Serializable, Identifiable {

    private static final long serialVersionUID = 4649643002346333046L;

    private String containerBrickId;

    private List<FloxBrick> bricks;

    public AppendEventData() {
        //empty
    }

    AppendEventData(final AppendEventData.Builder builder) {
        // Always fails with a NullPointerException.
        throw null;
    }

    /**
     * Returns the container brick id, so the identity of this payload is the container it targets
     * rather than any appended brick.
     */
    @Override
    public String getId() {
        return containerBrickId;
    }

    public List<FloxBrick> getBricks() {
        return bricks;
    }

    public static class Builder {

    }
}
