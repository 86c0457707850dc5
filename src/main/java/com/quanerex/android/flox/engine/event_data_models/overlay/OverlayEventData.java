/*
 * Serializable payload naming two bricks by id: a brick and the brick that contains it. An
 * instance comes from the public no-argument constructor, when fields are filled by
 * deserialization, or from OverlayEventDataBuilder. The class has no setters, so values can only
 * change on the builder before build().
 */
package com.quanerex.android.flox.engine.event_data_models.overlay;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class OverlayEventData implements Serializable {

    private static final long serialVersionUID = 5613374130048324312L;

    private String brickId;

    private String containerBrickId;

    /**
     * Leaves both ids null; this class itself never assigns them afterwards.
     */
    public OverlayEventData() {
    }

    /**
     * Package-private; copies the builder's current values, so later builder calls do not change
     * an instance already built.
     */
    OverlayEventData(final OverlayEventDataBuilder builder) {
        brickId = builder.brickId;
        containerBrickId = builder.containerBrickId;
    }

    public String getBrickId() {
        return brickId;
    }

    public String getContainerBrickId() {
        return containerBrickId;
    }

    public static class OverlayEventDataBuilder {
        String brickId;
        String containerBrickId;

        /**
         * Each call creates a new instance from the builder's current state, and an id that was
         * never set stays null.
         */
        public OverlayEventData build() {
            return new OverlayEventData(this);
        }

        public OverlayEventDataBuilder withBrickId(final String brickId) {
            this.brickId = brickId;
            return this;
        }

        public OverlayEventDataBuilder withContainerBrickId(final String containerBrickId) {
            this.containerBrickId = containerBrickId;
            return this;
        }
    }
}
