package com.quanerex.android.security_two_fa.totpinapp.core

import android.content.Context
import otp.OtpPreferences
import java.util.Date

/**
 * When date is given, it is the current time for both methods; otherwise each call reads the
 * device clock.
 */
class TimeManager(
    private val otpPreferences: OtpPreferences,
    private val date: Date? = null,
) {
    // Stores the offset in seconds between the given server time (in milliseconds) and the local clock
    fun setServerTime(timeML: Long) {
        // Zero means no server time was received, so the stored offset is kept.
        if (timeML == 0L) return

        // Dropping milliseconds before subtracting keeps the offset in whole seconds. For example,
        // server 1,000,500 ms and local 990,900 ms give 1000 - 990 = +10 s.
        val timeMLSec = timeML / 1000
        val timeLocalSec = (date ?: Date()).time / 1000
        val timeDelta = computeDelta(timeML = timeMLSec, timeLocal = timeLocalSec)

        otpPreferences.setDeltaTime(timeDelta)
    }

    private fun computeDelta(timeML: Long, timeLocal: Long) = timeML - timeLocal

    private fun addDelta(timeML: Long, timeDelta: Long) = timeML + timeDelta

    // Local time in seconds corrected by the stored server offset
    fun getServerTime(): Long {
        val timeML = (date ?: Date()).time / 1000
        val timeDelta = otpPreferences.deltaTime

        return addDelta(timeML, timeDelta)
    }

    companion object {
        val newInstance: (Context) -> TimeManager =
            { context -> TimeManager(otpPreferences = OtpPreferences(context = context)) }
    }
}
