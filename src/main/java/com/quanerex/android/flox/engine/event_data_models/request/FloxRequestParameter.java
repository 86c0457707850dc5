/*
 * Immutable request parameter holding a key, a storage key and an arbitrary value. The constructor
 * is package-private, so instances are made through FloxRequestParameterBuilder, whose chained
 * with* calls fill fields that build() then copies into final fields.
 */
package com.quanerex.android.flox.engine.event_data_models.request;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public final class FloxRequestParameter implements Serializable {
    private static final long serialVersionUID = 2349998647105887922L;

    private final String key;

    private final String storageKey;

    /**
     * Typed as Object, so any value fits, but Java serialization of the enclosing object succeeds
     * only if the value is itself Serializable or null.
     */
    private final Object value;

    FloxRequestParameter(
        final FloxRequestParameterBuilder builder) {
        key = builder.key;
        storageKey = builder.storageKey;
        value = builder.value;
    }

    public String getKey() {
        return key;
    }

    public String getStorageKey() {
        return storageKey;
    }

    public Object getValue() {
        return value;
    }

    public static final class FloxRequestParameterBuilder {
        String key;
        String storageKey;
        Object value;

        /**
         * Fields never set through with* stay null, and the same builder can produce several
         * independent instances.
         */
        public FloxRequestParameter build() {
            return new FloxRequestParameter(this);
        }

        public FloxRequestParameterBuilder withKey(final String key) {
            this.key = key;
            return this;
        }

        public FloxRequestParameterBuilder withStorageKey(final String storageKey) {
            this.storageKey = storageKey;
            return this;
        }

        public FloxRequestParameterBuilder withValue(final Object value) {
            this.value = value;
            return this;
        }
    }
}
