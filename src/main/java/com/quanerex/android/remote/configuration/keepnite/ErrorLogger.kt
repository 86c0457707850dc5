/*
 * Defines how errors are reported; DEFAULT writes to Android's error log, preferring the
 * throwable's own message.
 */
package com.quanerex.android.remote.configuration.keepnite

import android.util.Log

interface ErrorLogger {

    fun log(message: String, throwable: Throwable)

    companion object DEFAULT : ErrorLogger {
        override fun log(message: String, throwable: Throwable) {
            Log.e("Keepnite", throwable.message ?: message)
        }
    }
}
