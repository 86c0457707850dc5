/*
 * Holds one weekday option, ordered by its ordinal, which is one-based.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler.model

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class DayItemModel(
    val id: String,
    private val ordinal: Int,
    val day: String?,
    var state: String?
) : Comparable<DayItemModel> {

    /**
     * Zero-based position: ordinal 1 gives index 0.
     */
    val index
        get() = ordinal - 1

    override fun compareTo(other: DayItemModel): Int =
        ordinal - other.ordinal

}
