/*
 * Spinner sizes read from JSON as "small" or "big"; getValue gives 0 for SMALL and 1 for LARGE, so
 * "big" arrives as LARGE with value 1.
 */
package com.quanerex.android.flox.engine.flox_models.loading;

import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public enum SpinnerSize {
    @com.google.gson.annotations.SerializedName("small") SMALL {
        @Override
        public int getValue() {
            return 0;
        }
    },
    @com.google.gson.annotations.SerializedName("big") LARGE {
        @Override
        public int getValue() {
            return 1;
        }
    };

    public abstract int getValue();
}
