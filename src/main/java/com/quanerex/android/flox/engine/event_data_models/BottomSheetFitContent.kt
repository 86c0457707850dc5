/*
 * Translates a bottom sheet size name into whether the sheet fits its content.
 */
package com.quanerex.android.flox.engine.event_data_models

import java.util.Locale

enum class BottomSheetFitContent(val value: Boolean) {
    FULL_FIT_CONTENT(true),
    FULL(false),
    HALF_FIT_CONTENT(true),
    HALF(false);

    companion object {
        /**
         * Null or unknown names yield true, the value of FULL_FIT_CONTENT.
         */
        fun fromString(state: String?) =
            values()
                .firstOrNull { it.name == state?.uppercase(Locale.ROOT) }
                ?.value ?: FULL_FIT_CONTENT.value
    }
}
