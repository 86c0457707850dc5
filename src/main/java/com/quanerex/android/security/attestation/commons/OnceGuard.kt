/*
 * Runs a suspending block at most once per guard instance, or never if the guard is built with
 * done already true.
 */
package com.quanerex.android.security.attestation.commons

class OnceGuard(
    private var done: Boolean = false
) {

    suspend fun runOnce(block: suspend () -> Unit) {
        if (!done) {
            // Set before calling block, so a block that throws is not run again.
            done = true
            block()
        }
    }
}
