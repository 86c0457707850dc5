package com.quanerex.android.remedy.prinolin.challenges.scheduler.model

/**
 * How a time range's dropdowns are shown: editable, marked wrong (its card's ranges overlap or
 * end before they start), or not editable.
 */
enum class TimeRangeState {
    NORMAL,
    ERROR,
    DISABLED
}
