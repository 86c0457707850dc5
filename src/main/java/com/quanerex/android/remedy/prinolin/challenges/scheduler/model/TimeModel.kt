/*
 * Holds a wall-clock hour and minute, compared hour-first then minute, printed as zero-padded
 * "HH:MM" and parsed back from colon-separated text; out-of-range values are accepted until
 * isValid is checked.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler.model

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class TimeModel(val hour: Int, val minute: Int) {

    operator fun compareTo(other: TimeModel): Int = when {
        hour > other.hour -> 1
        hour < other.hour -> -1
        minute > other.minute -> 1
        minute < other.minute -> -1
        else -> 0
    }

    private fun padToTwoDigits(value: Int): String = value.toString().padStart(2, '0')

    override fun toString(): String {
        return "${padToTwoDigits(hour)}$SEPARATOR${padToTwoDigits(minute)}"
    }

    fun isValid() = hour in 0..23 && minute in 0..59

    fun isMidnight() = hour == 0 && minute == 0

    companion object {

        private const val SEPARATOR = ":"

        private val zeroDelegate = lazy { TimeModel(0, 0) }
        private val zero get() = zeroDelegate.value

        fun parse(time: String): TimeModel {
            val times = time.split(SEPARATOR).mapNotNull { it.toIntOrNull() }
            // Text that does not yield exactly two integer parts, such as "7:30:00" or "7:xx",
            // becomes 00:00 instead of failing.
            return if (times.size == 2) TimeModel(hour = times.first(), minute = times.last()) else zero
        }
    }
}
