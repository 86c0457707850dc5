/*
 * Adapts the base reauth view model for the bridge flow, passing null as its third argument. The
 * bridge activity calls onTransactionCreated once its link has been validated. That call fills the
 * shared reauthResult and transactionResponse from the incoming ids, so the activity's later
 * tracking and token handling find both set.
 */
package com.quanerex.android.security.native_reauth.ui.reauth_bridge

import app.reauth.tracking.ReauthTracker
import com.quanerex.android.security.native_reauth.domain.Metadata
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security.native_reauth.domain.TransactionResponse
import com.quanerex.android.security.native_reauth.ui.BaseReauthViewModel

class ReauthBridgeViewModel(
    operationInformation: OperationInformation,
    reauthTrack: ReauthTracker,
    reauthMethod: String
) : BaseReauthViewModel(
    operationInformation,
    reauthTrack,
    null,
    reauthMethod
) {

    /**
     * Overwrites any earlier result; operationId comes from the OperationInformation given at
     * construction, and only the transaction id is filled in the response, with the other three
     * fields null.
     */
    fun onTransactionCreated(transactionId: String) {
        reauthResult = (
            ReauthResult(
                metadata = Metadata(),
                operationId = operationInformation.operationId
            )
        )

        transactionResponse = (
            TransactionResponse(
                transactionId,
                null,
                null,
                null
            )
        )
    }
}
