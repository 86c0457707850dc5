/*
 * Assembles ValmeVexData by gathering, in order, a device id, the secret from AuthenticationFacade
 * used as user id, an epoch-millisecond timestamp and an app id. A nonce from the single-sign-on
 * data is then joined with them into a string that the crypto provider signs for that user. Any
 * TrackableException along the way is reported to the tracker with its message and turns the
 * result into null, while other exceptions propagate. Success is tracked just before the data is
 * returned.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase

import android.content.Context
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.DeviceDataManager
import com.quanerex.android.authentication.DeviceIdentifier
import com.quanerex.android.authentication.valmevex.domain.exception.AppIdRequiredException
import com.quanerex.android.authentication.valmevex.domain.exception.DeviceIdRequiredException
import com.quanerex.android.authentication.valmevex.domain.exception.SingleSignOnDataRequiredException
import com.quanerex.android.authentication.valmevex.domain.exception.TicketSsoException
import com.quanerex.android.authentication.valmevex.domain.exception.UserIdRequiredException
import com.quanerex.android.authentication.valmevex.domain.model.ValmeVexData
import com.quanerex.android.authentication.shared.domain.model.Platform
import com.quanerex.android.commons.crashtracking.TrackableException
import crypto.keys.SignableData
import crypto2.CryptoProvider
import app.routing.packages.PackageMapper
import valmevex.tracking.ValmeVexTracker
import java.sql.Timestamp

internal class ValmeVexUseCase {

    /**
     * All four collaborators are obtained when the use case is constructed, so each instance keeps
     * one device manager reference and one tracker.
     */
    private val ticketProvider = CryptoProvider.signWithSeedUseCase
    private val deviceProvider = DeviceDataManager.getInstance()
    private val singleSignOnUseCase = SingleSignOnDataUseCase()
    private val analytics = ValmeVexTracker()

    // Looks up the platform whose package name matches this app's mapped package name
    private fun getAppId(context: Context): String = context.run {
        val replacementPackageName = PackageMapper().getReplacement(packageName)
        // Platforms are searched in declaration order and the first equal package name wins; no
        // match raises AppIdRequiredException.
        Platform.values().find { platform -> replacementPackageName == platform.packageName }?.appId
            ?: throw AppIdRequiredException()
    }

    /**
     * A null id from DeviceIdentifier becomes DeviceIdRequiredException, which aborts the whole
     * build.
     */
    private fun getDeviceId(): String = DeviceIdentifier(deviceProvider).getDeviceId() ?: throw DeviceIdRequiredException()

    fun getValmeVexData(applicationContext: Context): ValmeVexData? = buildValmeVexData(applicationContext)

    private fun buildValmeVexData(context: Context): ValmeVexData? = try {
        val deviceId = getDeviceId()
        val userId = getUserId()
        // Timestamp.time returns the same milliseconds, so this is the current epoch time in
        // decimal; the same string is both signed and returned.
        val timestamp = Timestamp(System.currentTimeMillis()).time.toString()
        val appId = getAppId(context)
        val ticket = signTicket(deviceId, timestamp, appId, userId)
        analytics.trackSuccess()
        ValmeVexData(ticket, timestamp, userId, deviceId, appId)
    } catch (e: TrackableException) {
        // A null message is rendered as the text "null" by toString.
        analytics.trackFailure(e.message.toString())
        null
    }

    /**
     * The single-sign-on data is fetched only here, after the ids are resolved, so a missing nonce
     * is reported last.
     */
    private fun signTicket(
        deviceId: String,
        timestamp: String,
        appId: String,
        userId: String
    ): String = requestTicket(buildTicketRequest(getSingleSignOnData().nonceSSO, deviceId, timestamp, appId), userId)

    /**
     * For nonce n, device d, timestamp 5 and app a, the signed text is
     * nonce_sso:n,device_id:d,timestamp:5,app_id:a.
     */
    private fun buildTicketRequest(nonce: String, deviceId: String, timestamp: String, appId: String) =
        SignableData(
            "nonce_sso:$nonce," +
                "device_id:$deviceId," +
                "timestamp:$timestamp," +
                "app_id:$appId"
        )

    private fun getSingleSignOnData() = singleSignOnUseCase.getSingleSignOnData() ?: throw SingleSignOnDataRequiredException()

    private fun getUserId(): String = AuthenticationFacade.getSecret() ?: throw UserIdRequiredException()

    /**
     * The user id goes to the signer alongside the payload; a null signature value raises
     * TicketSsoException.
     */
    private fun requestTicket(request: SignableData, userId: String) =
        ticketProvider.sign(request, userId).value ?: throw TicketSsoException()

    companion object
}
