/*
 * Drives a QR error screen and the enrollment-on-scan retry behind it. handleIntent fills the
 * error, extra data, challenge id and conformity type. loadErrorScreen, getErrorEndpoint and the
 * conformity tracks all read those values, so handleIntent has to run first.
 * enrollmentAndEnableFactor collects the enrollment flow and posts Empty, then Success or Failure,
 * to transactionLiveData. Along the way its callback stores transactionId, which the start,
 * success and error enrollment tracks send.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.model.Error
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionCode
import com.quanerex.android.security_two_fa.totpinapp.process.EnrollProcess
import com.quanerex.android.security_two_fa.totpinapp.tracking.ConformityErrorActionsTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.ConformityTypeTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.TypeOfError
import app.conformity.ConformityDataTrack
import app.conformity.ConformityTracker
import totp.flow.DispatcherProvider
import totp.flow.ErrorScreenMapper
import totp.flow.UserAgentProvider
import enrollment.tracking.BaseTrack
import enrollment.tracking.EnrollmentEndTrack
import enrollment.tracking.EnrollmentTrack
import enrollment.tracking.EnrollmentTrackSender
import enrollment.tracking.ReauthTrack
import errors.ErrorMapper
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.twofa.api.Result2 as Result
import app.totp.ui.QrErrorUIState as QrErrorUiState
import kotlinx.coroutines.flow.flowOn

/**
 * Both trackers have defaults, so callers only need to supply the enrollment process, device info,
 * group id and dispatcher providers.
 */
class QrErrorViewModel(
    private val enrollProcess: EnrollProcess,
    private val systemProperties: UserAgentProvider,
    private val groupIdProvider: GroupIdProvider,
    private val dispatchers: DispatcherProvider,
    private val conformityTrackBuilder: ConformityTracker = ConformityTracker(),
    private val enrollmentTrackBuilder: BaseTrackBuilder<BaseTrack, EnrollmentTrackSender> = EnrollmentTrackSender()
) : ViewModel() {

    /**
     * Stays null until handleIntent sets it; TypeOfError.fromError and ErrorScreenMapper then
     * receive whatever is stored.
     */
    private var error: Error? = null
    private var extraData: String? = null
    /**
     * Starts empty, so before handleIntent runs getErrorEndpoint picks the generic error path
     * rather than the in-store one.
     */
    private var conformityType: String = ""

    /**
     * Only the extras branch of handleIntent sets this, so screens opened from a URI send an empty
     * id in every track that uses it.
     */
    var challengeId: String = ""
        private set
    /**
     * Filled by loadErrorScreen from the mapper's "key_action" entry; empty before that call.
     */
    var actionKey: String = ""
        private set

    /**
     * Empty until transactionCallback receives a non-null id, so enrollment end tracks sent before
     * that carry an empty transaction id.
     */
    var transactionId: String = ""

    // Invoked by the enrollment process once a transaction id is known.
    private val transactionCallback: suspend (String?) -> Unit = {
        it?.let { transactionId = it; trackEnrollmentStarted() }
    }

    private val mutableErrorLiveData = MutableLiveData<QrErrorUiState>()
    val errorLiveData: LiveData<QrErrorUiState>
        get() = mutableErrorLiveData

    /**
     * Holds Empty while enrollment runs, then Success or Failure from the collected flow.
     */
    private val mutableTransactionLiveData = MutableLiveData<Result<TransactionCode>>()
    val transactionLiveData: LiveData<Result<TransactionCode>>
        get() = mutableTransactionLiveData

    private fun trackErrorShown() {
        val track = ConformityDataTrack(
            id = challengeId,
            groupId = groupIdProvider.getOrCreateGroupId(),
            conformityType = conformityType,
            typeOfError = TypeOfError.fromError(error).value
        )
        // Sent to the in-store or the generic error path, chosen by getErrorEndpoint from
        // conformityType.
        conformityTrackBuilder
            .trackCustomPath(getErrorEndpoint(), track)
            .send()
    }

    fun trackEnrollmentSuccess(enrollmentId: String) {
        val track = EnrollmentEndTrack.Success(
            transactionId,
            groupIdProvider.getOrCreateGroupId(),
            "enrollment_on_scan",
            enrollmentId
        )
        enrollmentTrackBuilder.toTrackBuilder(track).send()
    }

    /**
     * Posting Empty first lets observers clear any earlier result before the new attempt. User id
     * and site id must be non-null, because the !! operators throw before the flow is built.
     */
    fun enrollmentAndEnableFactor(reauthResult: ReauthResult?) {
        mutableTransactionLiveData.value = Result.Empty()
        // LiveData.value may only be set on the main thread, so only the enrollment runs on the
        // given dispatcher; catch and collect stay in viewModelScope on main.
        viewModelScope.launch {
            enrollProcess.enrollmentOnScan(
                userId = AuthenticationFacade.getUserId()!!,
                groupId = groupIdProvider.getOrCreateGroupId(),
                osName = systemProperties.getDeviceName(),
                userAgent = systemProperties.getUserAgent(),
                siteId = AuthenticationFacade.getSiteId()!!,
                enableAsFactor = true,
                reauthResult = reauthResult,
                transactionCallback
            ).flowOn(dispatchers.dispatcher)
                .catch {
                    // The mapped code may be null; TypeOfError.fromCode then receives null. The
                    // track is sent before the failure is posted.
                    trackEnrollmentError(ErrorMapper.map(it)?.code)
                    mutableTransactionLiveData.value = Result.Failure(ErrorMapper.map(it))
                }.collect {
                    // Each emitted TransactionCode is tracked and posted in turn, so a later
                    // emission replaces the earlier value.
                    trackEnrollmentSuccess(it.enrollmentId)
                    mutableTransactionLiveData.value = Result.Success(it)
                }
        }
    }

    fun loadErrorScreen(context: Context) {
        // Tracking happens before the mapper runs, so the shown-error track is sent even if the
        // later hard casts throw.
        trackErrorShown()
        val errorParams = ErrorScreenMapper(context).getErrorParams(error, conformityType)
        // Hard casts: a missing "key_action" or "key_image" entry, or one of another type, throws;
        // the text entries use safe casts and become null instead.
        actionKey = errorParams["key_action"] as String
        val errorUiState = QrErrorUiState(
            errorParams["title_error"] as? String,
            errorParams["key_primary_button_error"] as? String,
            errorParams["key_secondary_button_error"] as? String,
            errorParams["key_image"] as Int,
            if (TextUtils.isEmpty(extraData)) errorParams["content_error"] as? String else (errorParams["content_error_extra_data"] as? String)?.let {
                String.format(it, extraData)
            }
        )
        mutableErrorLiveData.value = errorUiState
    }

    fun handleIntent(intent: Intent) {
        // URI data takes precedence: extras are read only when intent.data is null, and the URI
        // branch always marks the flow as in-store.
        intent.data?.let { uri ->
            error = Error(internalCode = uri.getQueryParameter("internal_code"))
            extraData = uri.getQueryParameter("extra_data")
            conformityType = ConformityTypeTrack.IN_STORE.value
        } ?: intent.extras?.let { extras ->
            error = extras.getParcelable("error")
            // The extras branch requires "challengeId" and "conformity_type" to be present; a
            // missing one throws here.
            challengeId = extras.getString("challengeId")!!
            conformityType = extras.getString("conformity_type")!!
            extraData = extras.getString("extra_data")
        }
    }

    fun trackErrorAction(action: ConformityErrorActionsTrack) {
        val actionTrack = ConformityDataTrack(
            id = challengeId,
            groupId = groupIdProvider.getOrCreateGroupId(),
            conformityType = conformityType,
            typeOfError = TypeOfError.fromError(error).value,
            action = action.value
        )
        // Uses trackErrorOnClick rather than the custom error path used for the shown event.
        conformityTrackBuilder
            .trackErrorOnClick(actionTrack)
            .send()
    }

    fun trackEnrollmentError(errorCode: Int?) {
        val track = EnrollmentEndTrack.Error(
            transactionId,
            groupIdProvider.getOrCreateGroupId(),
            "enrollment_on_scan",
            TypeOfError.fromCode(errorCode)
        )
        enrollmentTrackBuilder.toTrackBuilder(track).send()
    }

    fun trackEnrollmentStarted() {
        val track = EnrollmentTrack(
            transactionId,
            groupIdProvider.getOrCreateGroupId(),
            "enrollment_on_scan"
        )
        enrollmentTrackBuilder.toTrackBuilder(track).send()
    }

    /**
     * Sent through the enrollment track builder, yet identified by challengeId rather than
     * transactionId.
     */
    fun trackClientEvent(clientId: String, event: String?) {
        val track = ReauthTrack(
            id = challengeId,
            groupId = groupIdProvider.getOrCreateGroupId(),
            clientId = clientId,
            reauthId = event
        )

        enrollmentTrackBuilder.toTrackBuilder(track).send()
    }

    /**
     * Compares against the in-store value that handleIntent stores for URI launches; any other
     * conformityType, including empty, selects the generic path.
     */
    private fun getErrorEndpoint() = if (conformityType == ConformityTypeTrack.IN_STORE.value) {
        "/authenticators/totp_in_app/conformity/error/instore"
    } else {
        "/authenticators/totp_in_app/conformity/error"
    }
}
