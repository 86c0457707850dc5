/*
 * Shared base for the reauthentication view models: it holds the ReauthResult and the last
 * TransactionResponse, and turns tracking requests into ReauthTracker events that are sent at
 * once. Subclasses fill reauthResult and transactionResponse, and trackReauth and trackStatus read
 * them. reauthResult must therefore be assigned, by a subclass or by restoreState, before those
 * calls or saveState run. saveState and restoreState carry reauthResult across a Bundle under one
 * key.
 */
package com.quanerex.android.security.native_reauth.ui

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security.native_reauth.domain.ReauthenticationContext
import com.quanerex.android.security.native_reauth.domain.TransactionResponse
import app.reauth.tracking.ReauthTrackEndModel
import app.reauth.tracking.ReauthTracker

open class BaseReauthViewModel(
    protected open val operationInformation: OperationInformation,
    protected open val reauthTrack: ReauthTracker,
    protected open val reauthenticationContext: ReauthenticationContext?,
    protected open val reauthMethod: String
) : ViewModel() {

    /**
     * Copied into each ReauthTrackEndModel that trackReauth builds; nothing in this class changes
     * it.
     */
    var retryEnabled = false
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, which affects
     * trackReauth, trackStatus and saveState.
     */
    lateinit var reauthResult: ReauthResult
        protected set

    protected var transactionResponse: TransactionResponse? = null

    fun restoreState(savedInstanceState: Bundle) {
        // A missing key, or a value of another type, returns early and keeps any result already
        // held.
        val reauthResult = savedInstanceState.getSerializable(REAUTH_RESULT) as? ReauthResult ?: return
        this.reauthResult = reauthResult
    }

    fun trackReauth(
        result: String,
        description: String?,
        reauthStatus: String,
        reauthIdTokenStatus: String
    ) {
        reauthTrack.trackOperationEnd(
            operationInformation,
            ReauthTrackEndModel(
                retryEnabled,
                result,
                description,
                reauthStatus,
                reauthIdTokenStatus
            ),
            transactionResponse,
            reauthResult.reauthId,
            reauthMethod
        ).send()
    }

    fun trackStart() {
        reauthTrack.trackErrorRetry(operationInformation, reauthMethod).send()
    }

    fun trackFinish() {
        reauthTrack.trackErrorClose(operationInformation, reauthMethod).send()
    }

    fun trackWithTransactionId() {
        val lastScreenlockElapsedMilliseconds: Long? = reauthenticationContext?.securityStatus?.lastScreenlockElapsedMilliseconds
        reauthTrack.trackOperationStart(operationInformation, lastScreenlockElapsedMilliseconds, reauthMethod).send()
    }

    fun trackStatus(reauthStatus: String) {
        reauthTrack.trackOperationStatus(
            operationInformation,
            reauthStatus,
            transactionResponse?.transactionId,
            reauthResult.reauthId,
            reauthMethod
        ).send()
    }

    fun saveState(outState: Bundle) {
        outState.putSerializable(REAUTH_RESULT, reauthResult)
    }

    companion object {
        private const val REAUTH_RESULT = "reauth_result"
    }
}
