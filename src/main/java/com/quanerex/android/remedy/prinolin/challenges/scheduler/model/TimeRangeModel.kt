/*
 * Models an opening-to-closing interval of TimeModel values, inclusive at both ends, with list
 * helpers that check validity and detect overlapping ranges.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.util.UUID

@Model
data class TimeRangeModel @JvmOverloads constructor(
    val id: UUID = UUID.randomUUID(),
    val opening: TimeModel,
    val closing: TimeModel,
    val allDay: Boolean = false
) {

    fun contains(time: TimeModel) = opening <= time && time <= closing

    fun isValid() = opening.isValid() && closing.isValid() && opening < closing

    companion object {

        fun List<TimeRangeModel>.hasOverlap(): Boolean {
            // check duplicates
            if (size != toSet().size) return true

            if (isEmpty()) return false

            // Checks each ordered pair of distinct ranges in both directions, so shared endpoints
            // overlap: 09:00-12:00 and 12:00-14:00 both contain 12:00, and a range nested inside
            // another overlaps through its opening.
            for (item in this) {
                for (rangeAsOpening in this) {
                    if (item == rangeAsOpening) continue
                    if (item.contains(rangeAsOpening.opening) || item.contains(rangeAsOpening.closing)) return true
                }
            }

            return false
        }

        fun List<TimeRangeModel>.areAllValid() = all { it.isValid() }
    }
}
