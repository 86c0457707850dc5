package com.quanerex.android.authentication.logout.domain.usecase

import java.util.Date

class RetryBackoff {
    private var delayMillis: Long = 2500
    private var deadline: Date? = null

    private val isExpired: Boolean
        get() = deadline?.before(Date()) ?: true

    // Doubles the delay once the current deadline has passed and starts a new deadline.
    fun getNextDelay(): Long {
        // The first call finds no deadline, so it returns 5000, not 2500. Calls within the next
        // 5000 ms also get 5000, and later ones get 10000.
        if (isExpired) {
            doubleDelay()
            deadline = extendDate(Date())
        }
        return delayMillis
    }

    private fun extendDate(date: Date): Date {
        with(date) { time += delayMillis }
        return date
    }

    private fun doubleDelay() {
        delayMillis *= 2
    }

    companion object
}
