/*
 * The single-method strategy that the challenge trackers implement; as a fun interface it can also
 * be given as a lambda.
 */
package com.quanerex.android.login

internal fun interface TrackingStrategy {
    fun track()
}
