/*
 * Immutable payload naming the brick whose bottom sheet is to be dismissed, created through its
 * Builder: setBrickId stores the id and build copies it into the final field.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class DismissBottomSheetEventData implements Serializable {

    private static final long serialVersionUID = 5049790571083430518L;

    private final String brickId;

    DismissBottomSheetEventData(final DismissBottomSheetEventData.Builder builder) {
        brickId = builder.brickId;
    }

    public static class Builder {

        /**
         * Stays null if setBrickId is never called, and build passes that null through unchanged.
         */
        String brickId;

        public DismissBottomSheetEventData.Builder setBrickId(final String brickId) {
            this.brickId = brickId;
            return this;
        }

        public DismissBottomSheetEventData build() {
            return new DismissBottomSheetEventData(this);
        }
    }
}
