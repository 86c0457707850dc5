/*
 * Maps JSON style strings to constants whose getValue returns an Andes snackbar type. Both
 * deprecated constants delegate to NEUTRAL, and getDefault returns NEUTRAL.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.google.gson.annotations.SerializedName;
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType;
import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public enum SnackBarStyle {

    @SerializedName("success") SUCCESS {
        @Override
        public AndesSnackbarType getValue() {
            return AndesSnackbarType.SUCCESS;
        }
    },
    @SerializedName("error") ERROR {
        @Override
        public AndesSnackbarType getValue() {
            return AndesSnackbarType.ERROR;
        }
    },
    @SerializedName("message") NEUTRAL {
        @Override
        public AndesSnackbarType getValue() {
            return AndesSnackbarType.NEUTRAL;
        }
    },
    /**
     * Delegates to NEUTRAL, so it renders exactly as the neutral style.
     */
    @Deprecated @SerializedName("message") MESSAGE {
        @Override
        public AndesSnackbarType getValue() {
            return NEUTRAL.getValue();
        }
    },
    /**
     * Parsed from "warning" but returns NEUTRAL's type, so a warning renders as a neutral
     * snackbar.
     */
    @Deprecated @SerializedName("warning") WARNING {
        @Override
        public AndesSnackbarType getValue() {
            return NEUTRAL.getValue();
        }
    };

    public abstract AndesSnackbarType getValue();

    public static SnackBarStyle getDefault() {
        return NEUTRAL;
    }
}
