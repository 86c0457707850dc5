/*
 * Maps the JSON duration strings "short", "normal", "long" and "indefinite" to constants whose
 * getValue returns an Andes snackbar duration. getDefault returns SHORT.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.google.gson.annotations.SerializedName;
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration;
import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public enum SnackBarDuration {

    @SerializedName("short") SHORT {
        @Override
        public AndesSnackbarDuration getValue() {
            return AndesSnackbarDuration.SHORT;
        }
    },
    @SerializedName("normal") NORMAL {
        @Override
        public AndesSnackbarDuration getValue() {
            return AndesSnackbarDuration.NORMAL;
        }
    },
    @SerializedName("long") LONG {
        @Override
        public AndesSnackbarDuration getValue() {
            return AndesSnackbarDuration.LONG;
        }
    },
    /**
     * Still parsed from "indefinite", but it delegates to SHORT, so it yields the same Andes
     * duration as a short snackbar.
     */
    @Deprecated @SerializedName("indefinite") INDEFINITE {
        @Override
        public AndesSnackbarDuration getValue() {
            return SHORT.getValue();
        }
    };

    /**
     * Each constant overrides this with its own mapping.
     */
    public abstract AndesSnackbarDuration getValue();

    public static SnackBarDuration getDefault() {
        return SnackBarDuration.SHORT;
    }
}
