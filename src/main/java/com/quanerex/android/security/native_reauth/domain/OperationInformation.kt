/*
 * Gathers the data of one operation around its id. The Builder creates the instance at once and
 * only reports a blank id to CrashTracker without stopping. build returns that same instance. The
 * Builder has no setters, so payment, withdraw and the other optional parts can only be set
 * through the public vars of the built object.
 */
package com.quanerex.android.security.native_reauth.domain

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.security.native_reauth.domain.crypto.CryptoData
import com.quanerex.android.security.native_reauth.domain.dataloader.DataLoader
import com.quanerex.android.security.native_reauth.domain.payment.Payment
import com.quanerex.android.security.native_reauth.domain.px.PaymentExperience
import com.quanerex.android.security.native_reauth.domain.withdraw.Withdraw
import java.io.Serializable

class OperationInformation(val operationId: String) : Serializable {

    var payment: Payment? = null
    var dataLoader: DataLoader? = null
    var cryptoData: CryptoData? = null
    var paymentExperience: PaymentExperience? = null
    var ignoreWindowTime = false
    var withdraw: Withdraw? = null

    class Builder(operationId: String) {

        private val operationInformation: OperationInformation = OperationInformation(operationId)

        init {
            // A blank id such as "  " is logged, not rejected, so build still returns an object
            // carrying it.
            if (operationId.isBlank()) {
                reportError("Debe setear un operationId")
            }
        }

        /**
         * For example, message "x" with id "op1" gives "x operationId: op1".
         */
        fun appendOperationId(message: String): StringBuilder =
            StringBuilder(message).append(" operationId: ").append(operationInformation.operationId)

        private fun reportError(message: String) {
            CrashTracker.logException(TrackableException(appendOperationId(message).toString()))
        }

        /**
         * Each call returns the same object, so repeated builds share state.
         */
        fun build(): OperationInformation {
            return operationInformation
        }
    }
}
