/*
 * Sends each message through track, so Log.d runs only if track invokes it.
 */
package com.quanerex.android.startupinitializer.application.extension

import android.util.Log

object Logger {
    fun write(
        tag: String = "startup-initializer",
        message: String,
    ) = track {
        Log.d(tag, message)
    }
}
