/*
 * Subscribes to validation-step events from DispatcherRegistry and, for bundles naming one of six
 * registration or KYC sections, sends a fresh profile session to the fingerprint service with the
 * transaction id as metadata. register must run before any event arrives, because it sets the
 * application context the handler reads. Each event is handled in its own IO coroutine.
 */
package com.quanerex.android.devices_sdk.devices.profileupdates.managers

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.devices_sdk.devices.AdvertisingIdManager
import com.quanerex.android.devices_sdk.devices.rest.FingerprintService
import events2.BundleEventListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
internal object RegistrationIVUpdatesManager : BundleEventListener {
	/**
	 * Only the application context is kept here; reading it before register throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var appContext: Context
	private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
	val fingerprintService = FingerprintService()
	private val sectionNames = listOf(
		"registration_proof_of_life",
		"registration_doc_validation_front",
		"registration_doc_validation_back",
		"kyc_proof_of_life",
		"kyc_doc_validation_front",
		"kyc_doc_validation_back"
	)

	fun register(ctx: Context) {
		appContext = ctx.applicationContext
		DispatcherRegistry.subscribe("registration_validation_step_event", this)
	}

	override fun onEvent(bundle: Bundle) {
		CoroutineScope(ioDispatcher).launch {
			// When a key is absent the coroutine ends before anything is sent.
			val transactionId = bundle.getString("transaction_id") ?: return@launch
			val section = bundle.getString("section") ?: return@launch

			// Any other section name ends the coroutine without sending.
			if (section !in sectionNames) return@launch

			val profileSession = AdvertisingIdManager
				.getInstance()
				.createProfileSession(appContext)
			fingerprintService.sendFingerprint(
				fingerprint = profileSession,
				section = section,
				metadata = transactionId
			)
		}
	}
}
