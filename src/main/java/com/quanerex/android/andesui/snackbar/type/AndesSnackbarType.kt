package com.quanerex.android.andesui.snackbar.type

import androidx.annotation.ColorRes
import com.quanerex.android.andesui.R
import java.util.Locale

/**
 * The kind of message a snackbar gives; each kind has its own background colour.
 */
enum class AndesSnackbarType(@ColorRes val backgroundColor: Int) {
    NEUTRAL(R.color.andes_snackbar_neutral),
    SUCCESS(R.color.andes_snackbar_success),
    ERROR(R.color.andes_snackbar_error);

    companion object {
        /**
         * Reads a type by name, in any case ("error", "SUCCESS").
         */
        fun fromString(value: String): AndesSnackbarType = valueOf(value.uppercase(Locale.ROOT))
    }
}
