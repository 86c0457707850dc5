package com.quanerex.android.startupinitializer.application.extension

import app.tracking.config.TrackableProperties

/**
 * The passed function never runs, so its side effects, logging included, are skipped.
 */
fun track(function: () -> Unit) = runTrack(function)

// Tracked output is disabled; the function is not invoked.
private fun runTrack(function: () -> Unit) {
}

fun TrackableProperties.logTrack() {
    Logger.write(
        message = "Track: $trackableName | Trackable: $isTrackable",
    )
}
