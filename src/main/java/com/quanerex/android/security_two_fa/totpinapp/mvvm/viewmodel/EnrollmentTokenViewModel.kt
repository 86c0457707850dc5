/*
 * Prepares and runs an enrollment for a transaction, then hands the outcome to the screen through
 * LiveData. extractArguments fills the user, transaction, client, site and callback values from a
 * Bundle or a Uri. initEnrollment then sends a start event and runs beforeLogin; its result is
 * tracked and published as a callback Uri carrying the transaction code. If beforeLogin fails, the
 * error is reported and the fallback flow is tried, and a fallback failure publishes a go-back
 * state. extractArguments must run first, because every event and call reads those values.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.model.Error
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionCode
import com.quanerex.android.security_two_fa.totpinapp.process.EnrollProcess
import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.TypeOfError
import app.device.DeviceIdProvider
import enrollment.tracking.BaseTrack
import enrollment.tracking.EnrollmentTrackSender
import enrollment.tracking.EnrollmentTransparentEndTrack.Error as EnrollmentTransparentErrorTrack
import enrollment.tracking.EnrollmentTransparentEndTrack.Success as EnrollmentTransparentSuccessTrack
import enrollment.tracking.EnrollmentTransparentTrack
import errors.ErrorMapper
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import totp.flow.DispatcherProvider
import totp.flow.UserAgentProvider
import app.totp.ui.EnrollmentTokenUIState as EnrollmentTokenUiState

class EnrollmentTokenViewModel(
    private val enrollProcess: EnrollProcess,
    private val groupIdProvider: GroupIdProvider,
    private val deviceIdProvider: DeviceIdProvider,
    private val systemProperties: UserAgentProvider,
    private val trackBuilder: BaseTrackBuilder<BaseTrack, EnrollmentTrackSender>,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Only this class writes the state; each emission replaces the whole UI state with either a
     * callback Uri or a go-back flag.
     */
    private var mutableState: MutableLiveData<EnrollmentTokenUiState> = MutableLiveData()
    val state: LiveData<EnrollmentTokenUiState>
        get() = mutableState

    /**
     * These identifiers start as empty strings and only extractArguments assigns them.
     */
    var userId: String = String()
        private set
    var transactionId: String = String()
        private set
    var clientId: String = String()
        private set
    var siteId: String = String()
        private set
    var callback: String = String()
        private set

    /**
     * Takes an already mapped Error and sends the error end event, tagged with the error type from
     * TypeOfError.fromError.
     */
    private fun reportError(error: Error) {
        trackBuilder.toTrackBuilder(
            EnrollmentTransparentErrorTrack(
                id = transactionId,
                groupId = groupIdProvider.getOrCreateGroupId(),
                clientId = clientId,
                userId = userId,
                typeOfError = TypeOfError.fromError(error),
            )
        ).send()
    }

    private fun trackStart() {
        trackBuilder.toTrackBuilder(
            EnrollmentTransparentTrack(
                id = transactionId,
                groupId = groupIdProvider.getOrCreateGroupId(),
                clientId = clientId,
                userId = userId
            )
        ).send()
    }

    private fun trackSuccess(enrollmentId: String) {
        trackBuilder.toTrackBuilder(
            EnrollmentTransparentSuccessTrack(
                id = transactionId,
                groupId = groupIdProvider.getOrCreateGroupId(),
                clientId = clientId,
                userId = userId,
                enrollmentId = enrollmentId
            )
        ).send()
    }

    private fun buildCallbackUri(transactionCode: TransactionCode, callback: String): Uri {
        val uri = Uri.parse(callback).buildUpon()
            .appendQueryParameter("transaction_code", transactionCode.code)
            .build()
        return uri
    }

    fun initEnrollment() {
        trackStart()
        viewModelScope.launch {
            // flowOn moves only the upstream work to the provided dispatcher, so catch and collect
            // stay in viewModelScope's main context, where setting LiveData.value is allowed.
            enrollProcess.beforeLogin(
                userId = userId,
                transactionId = transactionId,
                groupId = groupIdProvider.getOrCreateGroupId(),
                osName = systemProperties.getDeviceName(),
                userAgent = systemProperties.getUserAgent(),
                siteId = siteId
            ).flowOn(dispatchers.dispatcher)
                .catch {
                    // On enrollment failure, report it and try the fallback transaction code
                    reportError(ErrorMapper.map(it) ?: Error())
                    // The fallback runs in its own coroutine, so its outcome is published
                    // separately from this flow.
                    handleFallback()
                }
                .collect {
                    // The success event records the enrollment id returned by beforeLogin before
                    // the screen is told to open the callback.
                    trackSuccess(it.enrollmentId)
                    mutableState.value = EnrollmentTokenUiState(
                        callback = buildCallbackUri(it, callback)
                    )

                }
        }
    }

    /**
     * For each key a value in the Bundle wins and the Uri is read only when it is missing. A value
     * missing from both throws NullPointerException, which ends extraction with a go-back state.
     * Values read before the failure stay set, and client_id alone falls back to "login".
     */
    fun extractArguments(bundle: Bundle?, uri: Uri?) {
        try {
            userId = bundle?.getString("user_id")
                ?: uri!!.getQueryParameter("user_id")!!

            transactionId = bundle?.getString("transaction_id")
                ?: uri!!.getQueryParameter("transaction_id")!!

            clientId = bundle?.getString("client_id")
                ?: uri?.getQueryParameter("client_id")
                ?: "login"

            siteId = bundle?.getString("site_id")
                ?: uri!!.getQueryParameter("site_id")!!

            callback =
                bundle?.getString("callback")
                    ?: uri!!.getQueryParameter("callback")!!
        } catch (e: NullPointerException) {
            mutableState.value = EnrollmentTokenUiState(
                shouldGoBack = true
            )
        }
    }

    private fun handleFallback() {
        viewModelScope.launch {
            // The fallback is keyed by the transaction id and the device id, not by the user id.
            enrollProcess.fallback(transactionId, deviceIdProvider.getDeviceId())
                .flowOn(dispatchers.dispatcher)
                .catch {
                    // Any fallback failure sends the user back without a callback.
                    mutableState.value = EnrollmentTokenUiState(
                        shouldGoBack = true
                    )
                }
                .collect {
                    mutableState.value = EnrollmentTokenUiState(
                        callback = buildCallbackUri(it, callback)
                    )
                }
        }
    }
}
