/*
 * Builds analytics events for a reauth operation and links them through the shared startMillis
 * field. trackOperationStart records the start time. The status, end and attestation-end calls
 * derive elapsed_time from that time, and every reauth_mods_id embeds it, so one instance serves
 * one operation at a time and the start call must come first. Most methods return an unsent
 * TrackBuilder for the caller to finish, while the onboarding methods call send() themselves.
 */
package app.reauth.tracking

import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.domain.TransactionResponse
import java.util.Calendar

/** Helper to track events related to Reauth */
class ReauthTracker {

    /**
     * Epoch millis of the last trackOperationStart. It stays 0 until then, so an earlier status or
     * end call reports elapsed_time equal to the current epoch time and a reauth_mods_id ending in
     * -0.
     */
    private var startMillis = 0L
    /**
     * Overwritten by each status, attestation-end and operation-end call, and only read within
     * that same call.
     */
    private var endMillis = 0L

    /**
     * Takes the amount from the first non-null section in the order payment, withdraw, cryptoData,
     * dataLoader, paymentExperience, so when payment and withdraw are both set only payment's
     * totalAmount is used; it returns an empty string when none is set.
     */
    fun formatAmount(operationInformation: OperationInformation): String {
        return when {
            operationInformation.payment != null -> operationInformation.payment!!.totalAmount.toString()
            operationInformation.withdraw != null -> operationInformation.withdraw!!.withdrawAmount.toString()
            operationInformation.cryptoData != null -> operationInformation.cryptoData!!.amount.toString()
            operationInformation.dataLoader != null -> operationInformation.dataLoader!!.amount.toString()
            operationInformation.paymentExperience != null -> operationInformation.paymentExperience!!.totalAmount.toString()
            else -> ""
        }
    }

    fun trackOperationStart(
        operationInformation: OperationInformation,
        lastScreenlockElapsedMilliseconds: Long?,
        reauthMethod: String
    ): TrackBuilder {
        // Set before the builder is made so the reauth_mods_id added below already carries this
        // start time.
        startMillis = now()
        return Drasavel.eventBuilder("/reauth/operation_start")
            .putValue(
                "last_screenlock_elapsed_milliseconds",
                lastScreenlockElapsedMilliseconds
            )
            .addCommonTrackFields(
                operationInformation = operationInformation,
                reauthMethod = reauthMethod
            )
    }

    /**
     * Leaves startMillis untouched, so a retry event keeps the same reauth_mods_id as the
     * operation it belongs to.
     */
    fun trackErrorRetry(
        operationInformation: OperationInformation,
        reauthMethod: String,
    ): TrackBuilder {
        return Drasavel.eventBuilder("/reauth/error/retry")
            .addCommonTrackFields(
                operationInformation = operationInformation,
                reauthMethod = reauthMethod
            )
    }

    fun trackErrorClose(
        operationInformation: OperationInformation,
        reauthMethod: String,
    ): TrackBuilder {
        return Drasavel.eventBuilder("/reauth/error/close")
            .addCommonTrackFields(
                operationInformation = operationInformation,
                reauthMethod = reauthMethod
            )
    }

    fun trackOperationStatus(
        operationInformation: OperationInformation,
        reauthStatus: String?,
        transactionId: String?,
        reauthId: String?,
        reauthMethod: String,
    ): TrackBuilder {
        endMillis = now()
        // Example: a start at 1000 and a status at 4500 give elapsed_time 3500; a later
        // trackOperationEnd measures again from 1000, not from this call.
        val elapsedTimeMillis = endMillis - startMillis
        val operationStatusEvent = Drasavel.eventBuilder("/reauth/operation_status")

        return operationStatusEvent
            .putValue(
                "reauth_status",
                reauthStatus
            )
            .putValue(
                "transaction_id",
                transactionId
            )
            .putValue(
                "reauth_id",
                reauthId
            )
            .putValue(
                "elapsed_time",
                elapsedTimeMillis
            )
            .addCommonTrackFields(
                operationInformation = operationInformation,
                reauthMethod = reauthMethod
            )
    }

    /**
     * Uses appBuilder and skips the common fields, so no amount or reauth_method is attached; it
     * reads startMillis without resetting it.
     */
    fun trackAttestationStart(operationId: String): TrackBuilder {
        return Drasavel.appBuilder("/reauth/call_attestation/start")
            .putValue(
                "operation_id",
                operationId
            )
            .putValue(
                "reauth_mods_id",
                "${getAuthenticationId()}-$startMillis"
            ).putValue(
                "time_now_millis",
                now()
            )
    }

    fun trackAttestationEnd(
        status: String,
        operationId: String,
        messageError: String? = null
    ): TrackBuilder {
        // The same endMillis feeds both time_now_millis and elapsed_time, so the two agree in this
        // event.
        endMillis = now()
        val elapsedTime = endMillis - startMillis
        return Drasavel.appBuilder("/reauth/call_attestation/end")
            .putValue(
                "operation_id",
                operationId
            )
            .putValue(
                "reauth_mods_id",
                "${getAuthenticationId()}-$startMillis"
            )
            .putValue(
                "attestation_status",
                status
            ).putValue(
                "attestation_message_error",
                messageError
            )
            .putValue(
                "time_now_millis",
                endMillis
            ).putValue(
                "elapsed_time",
                elapsedTime
            )
    }

    /**
     * transaction_id is null when transactionResponse is null; the other result fields come from
     * trackEndModel.
     */
    fun trackOperationEnd(
        operationInformation: OperationInformation,
        trackEndModel: ReauthTrackEndModel,
        transactionResponse: TransactionResponse?,
        reauthId: String?,
        reauthMethod: String,
    ): TrackBuilder {
        endMillis = now()
        val operationEndEvent = Drasavel.eventBuilder("/reauth/operation_end")
        val elapsedTimeMillis = endMillis - startMillis
        // The common fields go in first here, while trackOperationStatus adds its own values
        // first; their time_now_millis comes from a separate now() call, so it can trail endMillis
        // slightly.
        return operationEndEvent
            .addCommonTrackFields(
                operationInformation = operationInformation,
                reauthMethod = reauthMethod
            )
            .putValue(
                "screenlock_validated",
                trackEndModel.screenlockValidate,
            )
            .putValue(
                "result",
                trackEndModel.result
            )
            .putValue(
                "error",
                trackEndModel.error
            )
            .putValue(
                "reauth_status",
                trackEndModel.reauthStatus
            )
            .putValue(
                "transaction_id",
                transactionResponse?.transactionId
            )
            .putValue(
                "reauth_id",
                reauthId
            )
            .putValue(
                "elapsed_time",
                elapsedTimeMillis
            ).putValue(
                "reauth_id_token_status",
                trackEndModel.reauthIdTokenStatus
            )
    }

    /**
     * The onboarding calls use viewBuilder, stamp the current time, send immediately and never
     * touch startMillis.
     */
    fun trackOnboardingStart(reauthId: String?) {
        Drasavel.viewBuilder("/reauth/onboarding/start")
            .putValue(
                "reauth_id",
                reauthId
            ).putValue(
                "reauth_block_init",
                now()
            ).send()
    }

    fun trackOnboardingEnd() {
        Drasavel.viewBuilder("/reauth/onboarding/end")
            .putValue(
                "reauth_block_end",
                now()
            ).send()
    }

    /**
     * reauth_mods_id joins the user id and startMillis with a hyphen: user 42 with start 1000
     * gives "42-1000", and a null id gives "null-1000".
     */
    private fun TrackBuilder.addCommonTrackFields(
        operationInformation: OperationInformation,
        reauthMethod: String,
    ): TrackBuilder {
        return this.putValue(
            "reauth_mods_id",
            "${getAuthenticationId()}-$startMillis"
        )
            .putValue(
                "operation_id",
                operationInformation.operationId
            )
            .putValue(
                "amount",
                formatAmount(operationInformation)
            ).putValue(
                "reauth_method",
                reauthMethod
            ).putValue(
                "time_now_millis",
                now()
            )
    }

    /**
     * Wall-clock epoch milliseconds from a fresh Calendar on each call.
     */
    private fun now() = Calendar.getInstance().timeInMillis

    private fun getAuthenticationId(): String? = AuthenticationFacade.getUserId()
}
