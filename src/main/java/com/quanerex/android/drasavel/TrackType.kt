package com.quanerex.android.drasavel

import java.util.Locale

/**
 * This enum represents the different types of payloads a Track can have.
 */
enum class TrackType {

    EVENT,
    VIEW,
    CONTROL,
    APP,
    SHOW,
    WATCH;

    /**
     * toString returns this lowercase name, e.g. "event", which TrackBuilder.toString prints.
     */
    private val mName: String = name.lowercase(Locale.ROOT)

    override fun toString(): String {
        return mName
    }
}
