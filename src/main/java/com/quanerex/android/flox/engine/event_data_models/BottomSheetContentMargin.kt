/*
 * Maps a loose margin name to an Andes bottom sheet content margin.
 */
package com.quanerex.android.flox.engine.event_data_models

import com.quanerex.android.andesui.bottomsheet.state.AndesBottomSheetContentMargin
import java.util.Locale

enum class BottomSheetContentMargin(val value: AndesBottomSheetContentMargin) {
    DEFAULT(AndesBottomSheetContentMargin.DEFAULT),
    NO_MARGINS(AndesBottomSheetContentMargin.NO_HORIZONTAL_MARGINS);

    companion object {
        /**
         * Uppercasing makes the match case-insensitive. Null or unknown names, such as "wide",
         * fall back to DEFAULT.
         */
        fun fromString(content: String?) =
            values()
                .firstOrNull { it.name == content?.uppercase(Locale.ROOT) }
                ?.value ?: DEFAULT.value
    }
}
