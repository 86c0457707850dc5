/*
 * Keeps a process-wide record of whether the audio mode has just moved from ringtone into a call
 * mode, on Android 12 and later only. start registers the listener, and getCallStarted reads the
 * latest result.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

@SuppressLint("NewApi")
object AudioModeMonitor : AudioManager.OnModeChangedListener {

    private var callStarted: Boolean? = null
    private var lastMode: Int? = null
    private var handler: Handler? = null

    fun start(ctx: Context) {
        // Below API S nothing is registered, so getCallStarted stays null.
        if (SdkVersionProvider.getSdkInt() >= Build.VERSION_CODES.S) {
            val audioManager = ctx.applicationContext.getSystemService(
                Context.AUDIO_SERVICE
            ) as? AudioManager

            lastMode = audioManager?.mode
            val handlerThread = Handler(Looper.getMainLooper())
            handler = handlerThread

            // Callbacks are posted to the main looper, so the state is updated on the main thread.
            audioManager?.addOnModeChangedListener(
                { runnable -> handlerThread.post(runnable) },
                this
            )
        }
    }

    /**
     * Listens to when a call is first made.
     */
    override fun onModeChanged(mode: Int) {
        val previousMode = lastMode
        // For example, RINGTONE to IN_CALL sets true, and a later IN_CALL to NORMAL resets it to
        // false.
        if (previousMode != null) {
            callStarted =
                previousMode == AudioManager.MODE_RINGTONE &&
                        (mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL)
        }

        lastMode = mode
    }

    fun getCallStarted(): Boolean? {
        return callStarted
    }
}
