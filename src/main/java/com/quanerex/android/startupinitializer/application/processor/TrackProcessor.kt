package com.quanerex.android.startupinitializer.application.processor

internal interface TrackProcessor {

    /**
     * 8000 ms, or eight seconds, of delay before processing starts.
     */
    fun process(intervalTillProcess: Long = 8000, onComplete: () -> Unit = {})
}
