/*
 * Collects optional single sign-on values through chained setters, each returning the builder.
 * build() copies every non-null value into an Intent as an extra under a fixed key. The Intent is
 * created once per builder, so each build() call fills and returns that same instance. Values put
 * by earlier calls stay in it.
 */
package com.quanerex.android.authentication

import android.app.PendingIntent
import android.content.Intent

internal class SingleSignOnIntentBuilder {

    private var userId: String? = null
    private var secretKey: ByteArray? = null
    private var ticket: String? = null
    private var proofOfIdentity: PendingIntent? = null
    private var session: Session? = null
    private var action: SingleSignOnAction? = null
    private var timestamp: String? = null
    private var appId: String? = null
    private var deviceId: String? = null

    /**
     * Created with the builder and reused; build() never makes a new Intent.
     */
    private val extras: Intent = Intent()

    /**
     * Setting a field back to null does not remove an extra written by an earlier build(), because
     * only non-null fields are put.
     */
    fun build(): Intent {
        action?.let {
            // Stores the action's value, not the action object, under sso_action.
            extras.putExtra("sso_action", it.value)
        }

        proofOfIdentity?.let {
            extras.putExtra("proofOfIdentity", it)
        }

        session?.let {
            extras.putExtra("session", it)
        }

        secretKey?.let {
            extras.putExtra("secret_key", it)
        }

        ticket?.let {
            extras.putExtra("ticket", it)
        }

        timestamp?.let {
            extras.putExtra("timestamp", it)
        }

        userId?.let {
            extras.putExtra("user_id", it)
        }

        deviceId?.let {
            extras.putExtra("device_id", it)
        }

        appId?.let {
            extras.putExtra("app_id", it)
        }

        return extras
    }

    fun setUserId(userId: String): SingleSignOnIntentBuilder = apply {
        this.userId = userId
    }

    /**
     * The secret key, proof of identity, session and action setters accept null. A null value
     * leaves that extra unset on the next build. The other setters take only non-null strings.
     */
    fun setSecretKey(secretKey: ByteArray?): SingleSignOnIntentBuilder = apply {
        this.secretKey = secretKey
    }

    fun setTicket(ticketSSO: String): SingleSignOnIntentBuilder = apply {
        this.ticket = ticketSSO
    }

    fun setProofOfIdentity(proofOfIdentity: PendingIntent?): SingleSignOnIntentBuilder = apply {
        this.proofOfIdentity = proofOfIdentity
    }

    fun setSession(session: Session?): SingleSignOnIntentBuilder = apply {
        this.session = session
    }

    fun setAction(action: SingleSignOnAction?): SingleSignOnIntentBuilder = apply {
        this.action = action
    }

    fun setTimestamp(timestamp: String): SingleSignOnIntentBuilder = apply {
        this.timestamp = timestamp
    }

    fun setAppId(appId: String): SingleSignOnIntentBuilder = apply {
        this.appId = appId
    }

    fun setDeviceId(deviceId: String): SingleSignOnIntentBuilder = apply {
        this.deviceId = deviceId
    }
}
