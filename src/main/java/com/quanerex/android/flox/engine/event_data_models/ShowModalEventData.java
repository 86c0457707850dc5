/*
 * Immutable modal request naming the brick to show, an optional deprecated title and a type
 * string. It is assembled by a chained Builder, whose build copies the three values into final
 * fields.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class ShowModalEventData implements Serializable {

    private static final long serialVersionUID = -8265666053788732174L;

    private final String title;

    private final String brickId;

    /**
     * Stays null if setType is never called; ModalFactoryRegistry resolves a null type to the card
     * factory.
     */
    private final String type;

    ShowModalEventData(final ShowModalEventData.Builder builder) {
        title = builder.title;
        brickId = builder.brickId;
        type = builder.type;
    }

    public String getBrickId() {
        return brickId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public static class Builder {

        String title;

        String brickId;

        String type;

        public Builder setBrickId(final String brickId) {
            this.brickId = brickId;
            return this;
        }

        /**
         * Despite the deprecation, the value is still stored and returned by getTitle.
         */
        @Deprecated
        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setType(final String type) {
            this.type = type;
            return this;
        }

        public ShowModalEventData build() {
            return new ShowModalEventData(this);
        }
    }
}
