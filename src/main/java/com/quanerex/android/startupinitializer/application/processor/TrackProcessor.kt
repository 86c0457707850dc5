/*
 * The default interval of 8000 means milliseconds once DefaultTrackProcessor passes it to delay.
 */
package com.quanerex.android.startupinitializer.application.processor

interface TrackProcessor {

    fun process(intervalTillProcess: Long = 8000, onComplete: () -> Unit = {})
}
