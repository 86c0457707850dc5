/*
 * Immutable bottom-sheet display settings built through a nested Builder. Each Builder setter
 * stores one value and returns the Builder for chaining, and build copies all five values into
 * final fields. The sheet refers to an existing brick by id, unlike
 * RegisterAndShowBottomSheetEventData, which carries the brick itself.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class ShowBottomSheetEventData implements Serializable {

    private static final long serialVersionUID = -5006952933630051527L;

    private final BottomSheetTitle title;

    private final String brickId;

    private final int peekHeight;

    private final String state;

    private final String contentMargin;

    /**
     * Reads the Builder's package-private fields directly. The Builder can be reused, and each
     * build takes a snapshot of its current values.
     */
    ShowBottomSheetEventData(final ShowBottomSheetEventData.Builder builder) {
        title = builder.title;
        brickId = builder.brickId;
        peekHeight = builder.peekHeight;
        state = builder.state;
        contentMargin = builder.contentMargin;
    }

    public String getBrickId() {
        return brickId;
    }

    public String getContentMargin() {
        return contentMargin;
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public String getState() {
        return state;
    }

    public BottomSheetTitle getTitle() {
        return title;
    }

    public static class Builder {

        BottomSheetTitle title;

        String brickId;

        /**
         * Defaults to 0 if setPeekHeight is never called; the object fields default to null.
         */
        int peekHeight;

        String state;

        String contentMargin;

        public ShowBottomSheetEventData.Builder setBrickId(final String brickId) {
            this.brickId = brickId;
            return this;
        }

        public ShowBottomSheetEventData.Builder setTitle(final BottomSheetTitle title) {
            this.title = title;
            return this;
        }

        public ShowBottomSheetEventData.Builder setPeekHeight(final int peekHeight) {
            this.peekHeight = peekHeight;
            return this;
        }

        public ShowBottomSheetEventData.Builder setState(final String state) {
            this.state = state;
            return this;
        }

        public ShowBottomSheetEventData.Builder setContentMargin(final String contentMargin) {
            this.contentMargin = contentMargin;
            return this;
        }

        /**
         * Can be called with nothing set, which gives a null title and null strings and a peek
         * height of 0.
         */
        public ShowBottomSheetEventData build() {
            return new ShowBottomSheetEventData(this);
        }
    }
}
