/*
 * Runs one reauthentication check and publishes its outcome through LiveData. callToReauth resets
 * the result, fetches an attestation token when feature flags allow it, and asks ReauthRepository
 * to verify. Each of the four ReauthVerification outcomes goes to a handler that updates
 * reauthResult, tracks a status and posts to transactionId, uiState, blockData or errorData.
 * Exceptions thrown inside that coroutine reach ReauthExceptionHandler, which maps them to
 * ReauthError values and sends them down the same error path.
 */
package com.quanerex.android.security.native_reauth.ui

import android.accounts.NetworkErrorException
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import reauth.devices.OperationTokenSource
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import com.quanerex.android.security.native_reauth.data.repository.ReauthRepository
import com.quanerex.android.security.native_reauth.domain.Metadata
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security.native_reauth.domain.ReauthenticationContext
import com.quanerex.android.security.native_reauth.domain.TransactionResponse
import com.quanerex.android.security.native_reauth.ui.utils.ReauthLauncher
import com.quanerex.android.security.security_preferences.TransactionInfo
import errors.ErrorTracker
import errors.ReauthError
import app.reauth.tracking.ReauthTracker
import verification.ReauthVerification
import java.math.BigDecimal
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * This class represents the view model for the reauth process.
 *
 * @property operationInformation The operation information.
 * @property reauthRepository The repository for reauth operations.
 * @property reauthTrack The reauth tracker.
 * @property reauthenticationContext The reauthentication context.
 * @property reauthAdapterUtil The ReauthAdapterUtil instance.
 */
class ReauthViewModel(
    operationInformation: OperationInformation,
    private var reauthRepository: ReauthRepository,
    reauthTrack: ReauthTracker,
    reauthenticationContext: ReauthenticationContext?,
    reauthMethod: String,
    private val reauthAdapterUtil: ReauthLauncher,
    private val attestationProvider: OperationTokenSource
) : BaseReauthViewModel(
    operationInformation,
    reauthTrack,
    reauthenticationContext,
    reauthMethod
) {

    var pendingReauth: Boolean = false

    private val mutableTransactionId = MutableLiveData<String>()
    val transactionId: LiveData<String> = mutableTransactionId

    private val mutableUiState = MutableLiveData<TransactionInfo>()
    val uiState: LiveData<TransactionInfo> = mutableUiState

    private val mutableErrorData = MutableLiveData<ReauthError>()
    val errorData: LiveData<ReauthError> = mutableErrorData

    private val mutableBlockData = MutableLiveData<String?>()
    val blockData: LiveData<String?> = mutableBlockData

    fun callToReauth(
        context: Context,
        coroutineContext: CoroutineContext
    ) {
        // Assigns a fresh reauthResult before the coroutine starts, so every handler and tracking
        // call below can read it; a repeated call discards the previous result.
        initResult()
        val coroutineExceptionHandler = createExceptionHandler()

        // Because the handler is added last, it replaces any handler in the passed-in context and
        // receives anything thrown in the block, including a NullPointerException from the
        // non-null assertion when reauthenticationContext is null.
        viewModelScope.launch(coroutineContext + coroutineExceptionHandler) {
            // When attestation is off, a fixed marker string is sent in place of a token.
            val attestationFlag = if (checkAttestationFlags(context)) {
                attestationProvider.fetchToken(context, operationInformation.operationId)
            } else {
                "ATTESTATION_FLAG_DISABLED"
            }

            when (val result =
                reauthRepository.verifyReauth(
                    operationInformation.operationId,
                    attestationFlag,
                    reauthenticationContext!!
                )
            ) {
                is ReauthVerification.Created -> {
                    // The id is stored before the handler runs, so the status event tracked inside
                    // it carries this reauthId.
                    reauthResult.reauthId = result.reauthId.toString()
                    handleCreated(
                        transactionResponse = result.transactionResponse
                    )
                }

                is ReauthVerification.Verified -> {
                    reauthResult.reauthId = result.reauthId.toString()
                    // Verified is the only outcome here that sets a reauth token.
                    reauthResult.reauthToken = result.reauthToken
                    handleNotNeeded()
                }

                is ReauthVerification.Blocked -> {
                    reauthResult.reauthId = result.reauthId
                    handleBlock(
                        message = result.blockResponse?.redirectPath
                    )
                }

                is ReauthVerification.Error -> {
                    // The server code becomes both the error code and part of the message; for
                    // example, code 7 gives "ErrorCode response: 7".
                    handleError(
                        error = ReauthError.GeneralError(
                            errorCode = result.errorCode,
                            message = "ErrorCode response: ${result.errorCode}"
                        )
                    )
                }
            }
        }
    }

    internal fun initResult() {
        reauthResult =
            ReauthResult(
                metadata = Metadata(),
                operationId = operationInformation.operationId
            )
    }

    @VisibleForTesting
    fun errorMessageFor(code: Int?) = when {
        code in ErrorTracker.clientErrorRange -> "client_error $code"
        code in ErrorTracker.serverErrorRange -> "server_error $code"
        else -> "internal_error"
    }

    fun resetAdapter() {
        reauthAdapterUtil.dismissReauth()
    }

    /**
     * Passes the argument, not this model's reauthResult property, which the parameter shadows.
     */
    fun submitResult(reauthResult: ReauthResult) {
        reauthAdapterUtil.launchReauth(reauthResult)
    }

    /**
     * The status event is sent before the end event, and only then is the error posted to
     * errorData; both events read the reauthResult set by callToReauth.
     */
    private fun handleError(error: ReauthError) {
        trackStatus(errorMessageFor(error.errorCode))
        trackReauth(
            "error",
            description = error.message,
            reauthStatus = "error",
            reauthIdTokenStatus = "ok"
        )
        mutableErrorData.value = error
    }

    /**
     * Example: for operationId "pay", attestation is used when the global flag or
     * "native_reauth_pay_attestation_flag" is on and "native_reauth_pay_attestation_disable_flag"
     * is off; each lookup passes false as its default.
     */
    private fun checkAttestationFlags(context: Context): Boolean {
        val newFlowInForFeatureKey =
            String.format(NATIVE_REAUTH_ATTESTATION_OPERATION_FLAG, operationInformation.operationId)

        val killOneClickAttestationOperationKey =
            String.format(NATIVE_REAUTH_ATTESTATION_DISABLED_OPERATION_FLAG, operationInformation.operationId)
        val newFlowInForFeatureKeyEnabled = FeatureFlagChecker.isFeatureEnabled(context, NATIVE_REAUTH_ATTESTATION_FLAG, false) ||
                FeatureFlagChecker.isFeatureEnabled(context, newFlowInForFeatureKey, false)

        // The disable flag is only consulted when attestation is enabled
        return newFlowInForFeatureKeyEnabled &&
                !FeatureFlagChecker.isFeatureEnabled(context, killOneClickAttestationOperationKey, false)
    }

    private fun handleBlock(message: String?) {
        // Posted before tracking; the value is null when the Blocked result has no blockResponse
        // or no redirectPath.
        mutableBlockData.value = message
        trackStatus("block")
    }

    private fun handleCreated(transactionResponse: TransactionResponse?) {
        // A null response leaves the stored transactionResponse and the transactionId LiveData
        // untouched, but "created" is still tracked.
        transactionResponse?.let {
            this.transactionResponse = it
            mutableTransactionId.value = it.transactionId
        }
        // Tracked after the response is stored, so the event includes the new transactionId.
        trackStatus("created")
    }

    private fun handleNotNeeded() {
        trackStatus("not_needed")

        val builder = TransactionInfo.Builder(operationInformation.operationId)

        if (operationInformation.ignoreWindowTime) {
            builder.putNeedsValidation()
        }

        // The last present operation type provides the amount
        var amount: BigDecimal? = operationInformation.payment?.totalAmount
        // Example: a payment total of 100 followed by a present withdraw of 40 leaves 40, and a
        // present dataLoader would override both.
        operationInformation.withdraw?.let {
            amount = it.withdrawAmount
        }
        operationInformation.cryptoData?.let {
            amount = it.amount
        }
        operationInformation.dataLoader?.let {
            amount = it.amount
        }

        // When no operation type supplies an amount, the info is built as non-transactional
        // instead.
        if (amount != null) {
            builder.putAmount(amount)
        } else {
            builder.putNonTransactional()
        }

        mutableUiState.value = builder.build()
    }

    private fun createExceptionHandler(): CoroutineExceptionHandler {
        return ReauthExceptionHandler(this)
    }

    private class ReauthExceptionHandler(
        private val model: ReauthViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val exceptionMessage = exception.message
            when (exception) {
                is UnknownHostException,
                is TimeoutException,
                is NetworkErrorException,
                is ConnectException,
                is SocketTimeoutException -> {
                    // Connection failures become ConnectionError with every digit masked, so
                    // "timeout after 3000 ms" becomes "timeout after **** ms".
                    model.handleError(
                        error = ReauthError.ConnectionError(
                            message = "Connection failure message: ${exception.message?.replace(
                                Regex("\\d"),
                                "*"
                            )}"
                        )
                    )
                }

                is SSLHandshakeException -> {
                    // SSL handshake failures keep the unmasked message and use the fixed code 5,
                    // which errorMessageFor checks against the ErrorTracker ranges.
                    model.handleError(
                        error = ReauthError.GeneralError(
                            errorCode = 5,
                            message = "SSLHandshake message: $exceptionMessage"
                        )
                    )
                }

                else -> {
                    // Any other throwable gets a null code, so errorMessageFor reports it as
                    // "internal_error".
                    model.handleError(
                        error = ReauthError.GeneralError(
                            errorCode = null,
                            message = "Exception message: $exceptionMessage"
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * checkAttestationFlags fills the %s in the two templates below with the operationId.
         */
        private const val NATIVE_REAUTH_ATTESTATION_FLAG: String = "native_reauth_attestation_flag"
        private const val NATIVE_REAUTH_ATTESTATION_OPERATION_FLAG: String =
            "native_reauth_%s_attestation_flag"
        private const val NATIVE_REAUTH_ATTESTATION_DISABLED_OPERATION_FLAG: String =
            "native_reauth_%s_attestation_disable_flag"
    }
}
