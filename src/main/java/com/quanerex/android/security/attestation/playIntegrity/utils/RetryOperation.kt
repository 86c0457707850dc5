/*
 * Runs block up to maxAttempts times with a 1-based attempt number. Exceptions from every try but
 * the last are swallowed and followed by a delay that is multiplied by factor and capped at
 * maxDelaySec.
 */
package com.quanerex.android.security.attestation.playIntegrity.utils

import kotlinx.coroutines.delay

suspend fun <T> retryIO(
    maxAttempts: Int = Int.MAX_VALUE,
    initialDelaySec: Long = 1,
    maxDelaySec: Long = 60,
    factor: Double = 1.0,
    block: suspend (attempt: Int) -> T
): T {
    var currentDelay = initialDelaySec * 1000
    var attempt = 0
    repeat(maxAttempts - 1) {
        try {
            return block(++attempt)
        } catch (e: Exception) {
            /* ignore */
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelaySec * 1000)
    }
    return block(++attempt)
}
