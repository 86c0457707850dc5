/*
 * Runs a suspending block and reruns it after each failure until it succeeds or the retry count is
 * used up.
 */
package com.quanerex.android.mivitra.utils

internal class Retry<R>(
    private val maxRetries: Int,
    private val block: suspend () -> Outcome<R>
) {

    private var attempts = 0

    suspend fun execute(): Outcome<R> {
        val outcome = block()
        return when {
            // The attempts count stays on the instance across calls; with maxRetries 2 the block
            // runs at most three times.
            outcome.isSuccess || attempts >= maxRetries -> outcome
            else -> {
                attempts++
                execute()
            }
        }
    }
}
