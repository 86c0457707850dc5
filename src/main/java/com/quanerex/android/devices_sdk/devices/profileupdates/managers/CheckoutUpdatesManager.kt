/*
 * A broadcast receiver that, once registered on the application context, listens for the
 * checkout-start action. On each such broadcast it builds a profile session and sends it to the
 * fingerprint service under the checkout section. The work runs in a new IO coroutine per
 * broadcast, so onReceive returns at once.
 */
package com.quanerex.android.devices_sdk.devices.profileupdates.managers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.quanerex.android.devices_sdk.devices.AdvertisingIdManager
import com.quanerex.android.devices_sdk.devices.rest.FingerprintService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.BuildHelper

internal object CheckoutUpdatesManager : BroadcastReceiver() {

	private val sdkVersion = BuildHelper().versionSDK.toInt()
	val fingerprintService = FingerprintService()
	private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

	fun register(context: Context) {
		registerReceiver(context = context.applicationContext)
	}

	@SuppressLint("UnspecifiedRegisterReceiverFlag", "NewApi")
	private fun registerReceiver(context: Context) {
		val intentFilter = IntentFilter("com.mercadopago.android.px.action.INIT_CHECKOUT")

		// Android 13 (TIRAMISU) and later require an export flag, and RECEIVER_NOT_EXPORTED keeps
		// other apps from delivering this action there; older versions register without a flag.
		if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter)
		} else {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
		}
	}

	override fun onReceive(context: Context, intent: Intent) {
		// The action check repeats the filter's, so any other intent is ignored.
		if (intent.action == "com.mercadopago.android.px.action.INIT_CHECKOUT") {
			CoroutineScope(ioDispatcher).launch {
				val profileSession = AdvertisingIdManager
					.getInstance()
					.createProfileSession(context)
				fingerprintService.sendFingerprint(
					fingerprint = profileSession,
					section = "checkout"
				)
			}
		}
	}
}
