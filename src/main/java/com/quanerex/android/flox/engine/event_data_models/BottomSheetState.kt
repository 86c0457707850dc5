/*
 * Maps a state name, case-insensitively, to an Andes bottom sheet expansion state.
 */
package com.quanerex.android.flox.engine.event_data_models

import com.quanerex.android.andesui.bottomsheet.state.AndesBottomSheetState

enum class BottomSheetState(val value: AndesBottomSheetState) {
    FULL(AndesBottomSheetState.EXPANDED),
    HALF(AndesBottomSheetState.HALF_EXPANDED);

    companion object {
        /**
         * Null or unmatched names, such as "closed", default to EXPANDED.
         */
        fun fromString(state: String?) = values()
            .firstOrNull { it.name.equals(state, ignoreCase = true) }
            ?.value ?: FULL.value
    }
}
