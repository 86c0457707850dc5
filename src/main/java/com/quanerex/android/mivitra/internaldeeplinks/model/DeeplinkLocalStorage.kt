/*
 * Serializable snapshot pairing a list of deeplink configs with the Date it was taken.
 */
package com.quanerex.android.mivitra.internaldeeplinks.model

import java.io.Serializable
import java.util.Date

data class DeeplinkLocalStorage(
    val lastDate: Date,
    val configs: List<DeeplinksData>
) : Serializable
