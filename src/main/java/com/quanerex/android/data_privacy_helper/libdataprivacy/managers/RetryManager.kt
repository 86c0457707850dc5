/*
 * Retries a suspending block with growing, capped waits between failures, yielding the fallback's
 * value or null once attempts run out.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.managers

import kotlinx.coroutines.delay

object RetryManager {
    suspend fun <T> retryWithDelay(
        retries: Int = 2,
        retreatMs: Long = 50,
        maxRetreatMs: Long = 160,
        factor: Double = 1.0,
        fallback: (() -> T)? = null,
        block: suspend () -> T,
    ): T? {
        // The wait grows by the factor after every failed attempt, capped at maxRetreatMs
        var currentDelay = retreatMs
        // All but the last attempt run here; a retries value of 1 or less goes straight to the
        // single final try.
        repeat(retries - 1) {
            try {
                return block()
            } catch (e: Throwable) {
                try {
                    delay(currentDelay)
                } catch (delayError: Throwable) {
                    return fallback?.invoke()
                }
                // With factor 2.0 the waits run 50, 100, then 160 (capped).
                currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxRetreatMs)
            }
        }
        return try {
            block()
        } catch (e: Throwable) {
            fallback?.invoke()
        }
    }
}
