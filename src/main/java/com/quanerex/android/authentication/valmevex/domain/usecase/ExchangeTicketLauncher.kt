/*
 * Turns ValmeVexData into a login intent for another app and starts it. launchExchangeTicket
 * builds the query params and stops if any of them is empty. Otherwise it registers the device id,
 * builds the intent for the app id and starts it. If no activity can handle the intent, it reports
 * the failure instead of throwing.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.quanerex.android.authentication.DeviceDataManager
import com.quanerex.android.authentication.DeviceIdRegistrar
import com.quanerex.android.authentication.valmevex.domain.exception.ExchangeTicketException
import com.quanerex.android.authentication.valmevex.domain.model.ValmeVexData
import login.LoginIntentBuilder
import tracking4.reportTrackable
import valmevex.tracking.ValmeVexTracker

internal class ExchangeTicketLauncher(private val applicationContext: Context) {
    private val tracker = ValmeVexTracker()
    private val deviceProvider: DeviceDataManager = DeviceDataManager.getInstance()
    private val deviceIdRegistrar = DeviceIdRegistrar(deviceProvider)

    fun launchExchangeTicket(valmeVexData: ValmeVexData) {
        val params = buildTicketParams(valmeVexData)
        // Only the ticket, timestamp and user id can fail this check, since the login type is a
        // constant; deviceId and appId are not checked.
        if (!allValuesNonEmpty(params)) {
            return
        }

        // Registered before the launch, so it stays registered even when no activity handles the
        // intent.
        persistDeviceId(valmeVexData.deviceId)

        val intent = buildIntent(valmeVexData.appId, applicationContext, params)
        startActivitySafely(applicationContext, intent)
    }

    private fun buildTicketParams(valmeVexData: ValmeVexData) = mapOf(
        TICKET_SSO to valmeVexData.ticketSSO,
        TIMESTAMP to valmeVexData.timestamp,
        USER_ID to valmeVexData.userId,
        LOGIN_TYPE to SSO_LOGIN_TYPE
    )

    /**
     * clientId receives the app id from ValmeVexData.
     */
    private fun buildIntent(
        clientId: String,
        context: Context,
        params: Map<String, String>
    ): Intent = LoginIntentBuilder(clientId, context, null, null, null, params).createIntent()

    private fun allValuesNonEmpty(params: Map<String, String>) =
        params.values.all { it.isNotEmpty() }

    private fun persistDeviceId(deviceId: String) {
        deviceIdRegistrar.registerDeviceId(deviceId)
    }

    private fun startActivitySafely(
        context: Context,
        intent: Intent
    ) {
        try {
            context.startActivity(intent)
            // Tracked only after startActivity returns without throwing.
            tracker.trackExchangeStart()
        } catch (exception: ActivityNotFoundException) {
            // The message uses the intent's data path, which may be null.
            ExchangeTicketException(intent.data?.path, exception).reportTrackable()
        }
    }

    companion object {
        private const val TICKET_SSO = "ticket_sso"
        private const val TIMESTAMP = "timestamp"
        private const val USER_ID = "user_id"
        private const val LOGIN_TYPE = "login_type"
        private const val SSO_LOGIN_TYPE = "single_sign_on"
    }
}
