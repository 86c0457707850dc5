package com.quanerex.android.drasavel

import com.quanerex.android.commons.serialization.annotations.Model
import java.util.Locale

/**
 * This enum represents the three modes the Track can be: Normal, Deferred and Reload.
 */
@Model
enum class TrackMode {

    NORMAL,
    DEFERRED,
    RELOAD;

    /**
     * Computed once with the default locale. send() writes this lowercase name, e.g. "deferred",
     * as the mode.
     */
    private val mName: String = name.lowercase(Locale.getDefault())

    override fun toString(): String {
        return mName
    }
}
