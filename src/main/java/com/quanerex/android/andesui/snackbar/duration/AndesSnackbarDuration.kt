package com.quanerex.android.andesui.snackbar.duration

import com.google.android.material.snackbar.Snackbar
import java.util.Locale

/**
 * How long a snackbar stays, in milliseconds; INFINITE stays until it is dismissed.
 */
enum class AndesSnackbarDuration(val milliseconds: Int) {
    SHORT(3000),
    NORMAL(6000),
    LONG(10000),
    INFINITE(Snackbar.LENGTH_INDEFINITE);

    companion object {
        /**
         * Reads a duration by name, in any case ("normal", "LONG").
         */
        fun fromString(value: String): AndesSnackbarDuration = valueOf(value.uppercase(Locale.ROOT))
    }
}
