/*
 * Generic event carrying an id, a type, a typed data payload and FloxTracking information. It is
 * built through FloxEventBuilder, where build(type) supplies the type last. The public no-argument
 * constructor leaves every field null, and with no setters such instances get values only through
 * deserialization.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.flox.engine.tracking.FloxTracking;

import java.io.Serializable;

/**
 * This class is not a model
 */
public final class FloxEvent<D> implements Serializable {
    private static final long serialVersionUID = 5506394220377621168L;

    private String id;
    private String type;
    /**
     * Generic payload, such as RequestEventData in PaginatedListBrickData. Java serialization
     * needs the concrete value to be Serializable.
     */
    private D data;
    private FloxTracking tracking;

    public FloxEvent() {
    }

    FloxEvent(final FloxEventBuilder<D> builder) {
        id = builder.id;
        type = builder.type;
        data = builder.data;
        tracking = builder.tracking;
    }

    public D getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public FloxTracking getTracking() {
        return tracking;
    }

    public String getType() {
        return type;
    }

    public static class FloxEventBuilder<D> {
        String id;
        String type;
        D data;
        FloxTracking tracking;

        /**
         * The type given here overwrites any earlier builder value, and each call yields a new
         * event.
         */
        public FloxEvent<D> build(String type) {
            this.type = type;
            return new FloxEvent<>(this);
        }

        public FloxEventBuilder<D> withData(D data) {
            this.data = data;
            return this;
        }

        public FloxEventBuilder<D> withId(String id) {
            this.id = id;
            return this;
        }

        public FloxEventBuilder<D> withTracking(FloxTracking tracking) {
            this.tracking = tracking;
            return this;
        }
    }
}
