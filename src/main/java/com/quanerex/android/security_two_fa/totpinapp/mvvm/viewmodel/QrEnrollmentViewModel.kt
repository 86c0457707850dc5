/*
 * Drives QR enrollment of the app as a two-factor factor and sends tracking events.
 * enrollmentAndEnableFactor runs EnrollProcess.afterLogin with the current user, site, device and
 * group identifiers. It publishes the outcome into one LiveData, read through getResult: Empty
 * while running, then Success for each emitted code, or Failure on error. The three track methods
 * are separate from that flow; each builds a different track record keyed by transaction, group
 * and client ids and sends it through trackBuilder.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.twofa.api.Result2
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionCode
import com.quanerex.android.security_two_fa.totpinapp.process.EnrollProcess
import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.EnrollmentActionsTrack
import errors.ErrorMapper
import enrollment.tracking.BaseTrack
import tracking.EnrollmentActionTrack
import enrollment.tracking.EnrollmentTrack
import enrollment.tracking.EnrollmentTrackSender
import enrollment.tracking.ReauthTrack
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import totp.flow.DispatcherProvider
import totp.flow.UserAgentProvider

class QrEnrollmentViewModel(
    private val enrollProcess: EnrollProcess,
    private val groupIdProvider: GroupIdProvider,
    private val systemProperties : UserAgentProvider,
    private val trackBuilder: BaseTrackBuilder<BaseTrack, EnrollmentTrackSender> = EnrollmentTrackSender(),
    private val dispatchers: DispatcherProvider = object : DispatcherProvider {}
) : ViewModel() {

    // Shared with TransactionCollector, which writes Success into it; only this class writes Empty
    // and Failure.
    private val result = MutableLiveData<Result2<TransactionCode>>()

    fun enrollmentAndEnableFactor(transactionId: String, reauthResult: ReauthResult?) {
        // Reset first so an observer does not keep showing the previous call's outcome while the
        // new enrollment runs.
        result.value = Result2.Empty()

        viewModelScope.launch {
            with(enrollProcess) {
                // Assumes a signed-in session: a null user id or site id makes the non-null
                // assertions throw before the flow starts.
                AuthenticationFacade.getUserId()!!.let {
                    // flowOn moves only the upstream work to dispatchers.dispatcher, while catch
                    // and collect stay in viewModelScope on the main thread, where setting
                    // LiveData.value is allowed. catch handles only errors raised by the flow
                    // itself and maps them with ErrorMapper.
                    afterLogin(
                        userId = it,
                        transactionId = transactionId,
                        groupId = groupIdProvider.getOrCreateGroupId(),
                        osName = systemProperties.getDeviceName(),
                        userAgent =  systemProperties.getUserAgent(),
                        siteId = AuthenticationFacade.getSiteId()!!,
                        reauthResult = reauthResult,
                        enableAsFactor = true
                    ).flowOn(dispatchers.dispatcher)
                        .catch { exception -> result.value = Result2.Failure(ErrorMapper.map(exception)) }
                        .collect(TransactionCollector(result))
                }
            }
        }
    }

    fun trackEvent(transactionId: String, clientId: String) {
        val enrollmentTrack = EnrollmentTrack(
            id = transactionId,
            groupId = groupIdProvider.getOrCreateGroupId(),
            clientId = clientId
        )
        trackBuilder.toTrackBuilder(enrollmentTrack).send()
    }

    fun trackEnrollmentAction(transactionId: String, clientId: String, action: EnrollmentActionsTrack = EnrollmentActionsTrack.ACTIVATE) {
        val enrollmentTrack = EnrollmentActionTrack(
            id = transactionId,
            groupId = groupIdProvider.getOrCreateGroupId(),
            clientId = clientId,
            action = action
        )
        trackBuilder.toTrackBuilder(enrollmentTrack).send()
    }

       // reauthUrl may be null and is stored as the track's reauthId.
       fun trackEventWithValue(transactionId: String, clientId: String, reauthUrl: String?) {
        val enrollmentTrack = ReauthTrack(
            id = transactionId,
            groupId = groupIdProvider.getOrCreateGroupId(),
            clientId = clientId,
            reauthId = reauthUrl
        )
        trackBuilder.toTrackBuilder(enrollmentTrack).send()
    }

    fun getResult(): LiveData<Result2<TransactionCode>> = result

}
