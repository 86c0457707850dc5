/*
 * Reports the device's call state from the audio manager's mode and combines it with the answer
 * signals held by the AudioModeMonitor and PhoneStateReceiver singletons. initialize, or the two
 * setters, must store those listeners in the companion fields first; until then isCallConnected
 * has nothing to ask and returns null. getCallStatus fills its other fields only while a call is
 * in progress, and every query returns null when no audio service is available.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import utils.BuildHelper

internal class CallAudioMonitor(ctx: Context) {

    /**
     * Null when the service is missing or is not an AudioManager; each query below then yields
     * null.
     */
    private val audioManager: AudioManager? =
        ctx.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    companion object {
        private var callStateListener: AudioModeMonitor? = null
        private var phoneStateReceiver: PhoneStateReceiver? = null
        val sdkVersion = BuildHelper().versionSDK.toInt()

        fun initialize(ctx: Context) {
            val areListenersEnabled = FeatureFlagChecker.evaluateFlag(
                "devicesdk_call_listeners_enabled",
                false
            )
            // When the flag evaluates false nothing is registered or stored, so the answer signal
            // stays unavailable.
            if (!areListenersEnabled) return
            
            // The audio mode monitor is only started on Android 12 (S) and later; older devices
            // rely on the phone state receiver alone.
            if (sdkVersion >= Build.VERSION_CODES.S) {
                AudioModeMonitor.start(ctx)
                setCallStateListener(AudioModeMonitor)
            }
            PhoneStateReceiver.register(ctx)
            setPhoneStateReceiver(PhoneStateReceiver)
        }

        fun setCallStateListener(listener: AudioModeMonitor?) {
            callStateListener = listener
        }

        fun setPhoneStateReceiver(receiver: PhoneStateReceiver?) {
            phoneStateReceiver = receiver
        }
    }

    fun getCallStatus(): CallStatus? {
        // No audio manager means no status at all; outside a call the other three fields are null
        // rather than false.
        val inCall = isInCall() ?: return null
        return CallStatus(
            isCallInProgress = inCall,
            isCarrierCall = if (inCall) isInCallMode() else null,
            isIncomingCall = if (inCall) isCallConnected() else null,
            isSpeakerphoneOn = if (inCall) isSpeakerphoneOn() else null
        )
    }

    fun isInCall(): Boolean? = audioManager?.run {
        mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL
    }

    fun isInCallMode(): Boolean? = audioManager?.run {
        mode == AudioManager.MODE_IN_CALL
    }

    /**
     * Tells whether the ongoing call was answered.
     * @return the [AudioModeMonitor] value on Android 12+ in communication mode or in call mode
     *  with a normal ringer, otherwise the [PhoneStateReceiver] value while in call mode,
     *  or null when it cannot be told.
     */
    fun isCallConnected(): Boolean? {
        val am = audioManager ?: return null
        val inCommunicationMode = isInCommunicationMode() ?: return null
        // If audio mode is set to MODE_IN_CALL then we can only confirm the call
        // was connected if provided `phoneStateReceiver`
        val inCallMode = isInCallMode() ?: return null

        // On Android 12+ in call mode with a silent ringer, the first branch is skipped and the
        // phone state receiver answers; in communication mode on an older version neither branch
        // matches, giving null.
        return when {
            sdkVersion >= Build.VERSION_CODES.S
                && (inCommunicationMode || (inCallMode && am.ringerMode == AudioManager.RINGER_MODE_NORMAL)) -> {
                callStateListener?.getCallStarted()
            }
            inCallMode -> phoneStateReceiver?.wasCallAnswered()
            else -> null
        }
    }

    @SuppressLint("NewApi")
    fun isSpeakerphoneOn(): Boolean? = audioManager?.run {
        // Before Android 12 the deprecated flag is read; from 12 on, the current communication
        // device is compared with the built-in speaker, and the result is null when no device is
        // set.
        if (sdkVersion < Build.VERSION_CODES.S) {
            @Suppress("DEPRECATION")
            isSpeakerphoneOn
        } else {
            communicationDevice?.let { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
        }
    }

    fun isInCommunicationMode(): Boolean? = audioManager?.run {
        mode == AudioManager.MODE_IN_COMMUNICATION
    }
}
