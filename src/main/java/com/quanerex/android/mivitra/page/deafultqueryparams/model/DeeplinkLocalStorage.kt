package com.quanerex.android.mivitra.page.deafultqueryparams.model

import java.io.Serializable
import java.util.Date

/**
 * This class represents a save date and a list of model objects (DeeplinksData) to be kept in local storage.
 */
data class DeeplinkLocalStorage(
    val lastDate: Date,
    val configs: List<DeeplinksData>
): Serializable
