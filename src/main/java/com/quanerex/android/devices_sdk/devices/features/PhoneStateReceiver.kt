/*
 * Tracks phone-state broadcasts to decide whether the latest change was a ringing call being
 * answered, which CallAudioMonitor reads through wasCallAnswered.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager

internal object PhoneStateReceiver: BroadcastReceiver() {

	private var lastPhoneState: String? = null
	private var callAnswered: Boolean? = null

	fun register(ctx: Context) {
		ctx.applicationContext.registerReceiver(this, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
	}

	override fun onReceive(ctx: Context, intent: Intent) {
		val phoneCallState = intent.getStringExtra(TelephonyManager.EXTRA_STATE)

		// A missing or repeated state clears the answer, so a second OFFHOOK in a row resets it to
		// null.
		if (phoneCallState == null || phoneCallState == lastPhoneState) {
			callAnswered = null
			return
		}

		// The first state only seeds lastPhoneState; afterwards RINGING then OFFHOOK gives true,
		// and IDLE then OFFHOOK gives false.
		if (lastPhoneState != null) {
			callAnswered = lastPhoneState == TelephonyManager.EXTRA_STATE_RINGING
				&& phoneCallState == TelephonyManager.EXTRA_STATE_OFFHOOK
		}
		lastPhoneState = phoneCallState
	}

	fun wasCallAnswered(): Boolean? {
		return callAnswered
	}

}
