/*
 * Handles incoming single sign-on intents on the IntentService worker thread. onHandleIntent reads
 * the proof-of-identity PendingIntent and the action string. It looks up the package that created
 * the PendingIntent and builds a signature validator from its package info. The action is
 * dispatched only when that validator accepts the caller. Start and finish are tracked together
 * with whether a valid session exists, and any exception is logged instead of propagated.
 */
package com.quanerex.android.authentication

import android.annotation.SuppressLint
import android.app.IntentService
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import app.intents2.SsoActionDispatcher
import app.security.SignatureValidator
import app.security.SignatureValidatorFactory
import com.quanerex.android.commons.logging.Log
import tracking4.SsoTracker

open class SingleSignOnService(name: String = "SingleSignOnService") : IntentService(name) {

    private val verifierFactory: SignatureValidatorFactory = SignatureValidatorFactory()
    private val eventTracker: SsoTracker = SsoTracker()

    /**
     * Creates the verifier for the package that created the given proof of identity.
     *
     * @throws PackageManager.NameNotFoundException when that package is not installed.
     */
    @SuppressLint("PackageManagerGetSignatures")
    @Throws(
        PackageManager.NameNotFoundException::class
    )
    private fun getCallerVerifier(proofOfIdentity: PendingIntent): SignatureValidator? {
        // The creator package is the app that created the PendingIntent, as reported by the system
        // rather than by the intent's extras. A null value makes requireNotNull throw, and
        // onHandleIntent catches the exception.
        val creatorPackage = proofOfIdentity.intentSender.creatorPackage
        val packageInfo = applicationContext.packageManager.getPackageInfo(
            requireNotNull(creatorPackage),
            PackageManager.GET_SIGNATURES
        )
        return verifierFactory.createValidator(packageInfo)
    }

    @SuppressLint("PackageManagerGetSignatures")
    override fun onHandleIntent(data: Intent?) {
        try {
            // A missing proof or action throws here and ends handling through the catch below.
            val proofOfIdentity = data?.getParcelableExtra<PendingIntent>(
                SINGLE_SIGN_ON_PROOF_OF_INTENTITY_KEY
            ) ?: throw IllegalArgumentException("Proof of identify could not be empty.")

            val ssoAction = data.getStringExtra(SINGLE_SIGN_ON_ACTION_KEY) ?: throw IllegalArgumentException("SSO Action could not be empty.")
            val callerVerifier: SignatureValidator = getCallerVerifier(proofOfIdentity)
                ?: throw IllegalArgumentException("SSO Action could not be empty.")
            val packageManager = applicationContext.packageManager

            // This result alone decides whether the action is dispatched.
            val serverIsTheSame = callerVerifier.isValid(packageManager, false)
            // Session state is only reported to tracking; it does not gate dispatch.
            val isSsoEnabled = isSsoEnabled()
            eventTracker.trackServiceHandled("start", ssoAction, serverIsTheSame, isSsoEnabled)

            if (serverIsTheSame) {
                val ssoActionDispatcher = SsoActionDispatcher()
                ssoActionDispatcher.dispatch(ssoAction, data, applicationContext.packageName)
            }

            eventTracker.trackServiceHandled("finish", ssoAction, serverIsTheSame, isSsoEnabled)
        } catch (exception: Exception) {
            Log.debugThrowable(
                this, "Failed Handle Single Sign On", exception
            )
        }
    }

    private fun isSsoEnabled(): Boolean {
        // True when the shared AuthenticationManager holds a valid session.
        return AuthenticationManager.getInstance().hasValidSession()
    }

    companion object {
        const val SINGLE_SIGN_ON_PROOF_OF_INTENTITY_KEY = "proofOfIdentity"
        const val SINGLE_SIGN_ON_ACTION_KEY = "sso_action"

    }
}
