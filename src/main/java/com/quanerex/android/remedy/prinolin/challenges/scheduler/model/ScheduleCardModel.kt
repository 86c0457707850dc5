/*
 * Describes one schedule card: its time ranges and the ids of the days it applies to. It works out
 * once, on first access, whether the card is valid, and SchedulerComponent reads that result.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler.model

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeModel.Companion.areAllValid
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeModel.Companion.hasOverlap
import java.util.UUID

@Model
data class ScheduleCardModel(
    val id: UUID = UUID.randomUUID(),
    val isHolidayCard: Boolean = false,
    val timeRanges: List<TimeRangeModel> = listOf(),
    val selectedDaysIds: List<String> = listOf()
) {

    val allDay by lazy {
        timeRanges.any { it.allDay }
    }

    /**
     * Checks run in order and the first match wins. A regular card with no days is DAYS_ERROR even
     * if its ranges are also bad. A holiday card needs no days. Any all-day range skips both range
     * checks.
     */
    val validationState by lazy {
        when {
            !isHolidayCard && selectedDaysIds.isEmpty() -> State.DAYS_ERROR
            !allDay && !timeRanges.areAllValid() -> State.RANGES_ERROR
            !allDay && timeRanges.hasOverlap() -> State.RANGES_ERROR
            else -> State.VALID
        }
    }

    @Model
    enum class State {
        VALID,
        DAYS_ERROR,
        RANGES_ERROR
    }

}
