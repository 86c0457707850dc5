/*
 * Checks, against a FingerprintServer bound by a class rule, when the device library sends the
 * device profile and what the profile holds. Before each test the recorded profiles are cleared,
 * and the test waits until CheckoutUpdatesManager is registered as a receiver, since that happens
 * after the application starts. The tests cover a checkout broadcast that follows a simulated
 * answered call, registration step events of which only one section sends a profile, and the
 * fingerprint service called directly.
 */
package com.quanerex.android.devices_sdk.devices

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.telephony.TelephonyManager
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.devices_sdk.devices.features.PhoneStateReceiver
import com.quanerex.android.devices_sdk.devices.profileupdates.managers.CheckoutUpdatesManager
import com.valdatec.LocalService
import com.valdatec.RemoteFlags
import com.valdatec.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.devices.FingerprintServer

/**
 * The device library, started by DeviceUidConfigurator, sends the device profile to the fingerprint
 * service when a checkout starts and when a registration step asks for it; with the call listeners
 * on, the profile tells whether the ongoing call was answered.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceProfileUpdatesTest {

    companion object {
        @ClassRule
        @JvmField
        val flags = RemoteFlags("devicesdk_call_listeners_enabled" to true)

        @ClassRule
        @JvmField
        val service = LocalService("valdatec.fingerprint.url") { FingerprintServer(it) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var fingerprints: FingerprintServer

    @Before
    fun pointTheAppAtTheFingerprintService() {
        fingerprints = service.connect()
        fingerprints.profiles.clear()
        // Receivers are compared by identity with the CheckoutUpdatesManager object itself.
        awaitMain("the checkout receiver") { shadowOf(app).registeredReceivers.any { it.broadcastReceiver === CheckoutUpdatesManager } }
    }

    private fun phoneState(state: String) =
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state))

    @Test
    fun aStartedCheckoutSendsTheProfileWithTheAnsweredCall() {
        awaitMain("the phone state receiver") { shadowOf(app).registeredReceivers.any { it.broadcastReceiver === PhoneStateReceiver } }
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The audio manager is put in call mode with a silent ringer before the phone states are
        // sent.
        audio.mode = AudioManager.MODE_IN_CALL
        audio.ringerMode = AudioManager.RINGER_MODE_SILENT
        // Idle, then ringing, then off hook is the sequence of a call that rang and was answered,
        // which the profile must report as an incoming call.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        phoneState(TelephonyManager.EXTRA_STATE_RINGING)
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK)

        // setPackage limits the checkout broadcast to this app's own receivers.
        app.sendBroadcast(Intent("com.mercadopago.android.px.action.INIT_CHECKOUT").setPackage(app.packageName))

        awaitMain("profile") { fingerprints.profiles.isNotEmpty() }
        val profile = fingerprints.profiles.single()
        assertEquals("checkout", profile.section)
        assertEquals("android", profile.body.get("os").asString)
        assertTrue(profile.body.toString(), profile.body.getAsJsonObject("call_status").get("is_incoming_call").asBoolean)
    }

    @Test
    fun aRegistrationStepSendsTheProfileForItsTransactionAndOtherStepsSendNothing() {
        // Each step bundle carries its section and a transaction id made of tx- followed by that
        // section.
        fun step(section: String) = Bundle().apply { putString("section", section); putString("transaction_id", "tx-$section") }

        DispatcherRegistry.publish("registration_validation_step_event", step("other_step"))
        DispatcherRegistry.publish("registration_validation_step_event", step("kyc_proof_of_life"))

        awaitMain("profile") { fingerprints.profiles.isNotEmpty() }
        // The extra half second gives any profile from other_step time to arrive, so the exact
        // one-item list also shows that that step sent nothing.
        Thread.sleep(500)
        assertEquals(listOf("kyc_proof_of_life" to "tx-kyc_proof_of_life"), fingerprints.profiles.map { it.section to it.transactionId })
    }

    @Test
    fun theServiceAnswersTheProfileIdAndAnUnreachableServiceGivesNone() {
        val service = CheckoutUpdatesManager.fingerprintService
        val profile = AdvertisingIdManager.getInstance().createProfileSession(app)

        // The id returned by a direct send must be the one the server recorded.
        val profileId = runBlocking { service.sendFingerprint(profile, "login") }
        assertEquals(fingerprints.profiles.map { it.profileId }, listOf(profileId))
        // After the service URL property points at a local port where the call fails,
        // sendFingerprint answers null instead of throwing.
        System.setProperty("valdatec.fingerprint.url", "https://127.0.0.1:9/")
        assertNull(runBlocking { service.sendFingerprint(profile, "login") })
    }
}
