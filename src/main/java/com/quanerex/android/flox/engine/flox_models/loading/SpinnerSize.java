package com.quanerex.android.flox.engine.flox_models.loading;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * getValue gives 0 for SMALL and 1 for LARGE. LARGE is annotated "big", not "large".
 */
@Model
public enum SpinnerSize {
    @f9.c_2("small") SMALL {
        @Override
        public int getValue() {
            return 0;
        }
    },
    @f9.c_2("big") LARGE {
        @Override
        public int getValue() {
            return 1;
        }
    };

    public abstract int getValue();
}
