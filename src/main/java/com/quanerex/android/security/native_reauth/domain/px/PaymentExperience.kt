package com.quanerex.android.security.native_reauth.domain.px

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * Represents a Payment Experience used during the re-authentication flow.
 *
 * Contains the payment experience information, including collector details,
 * payment methods, and the total amount for the transaction.
 *
 * @property collectorId Identifier of the collector.
 * @property paymentMethods List of payment methods.
 * @property totalAmount Total transaction amount.
 * @property sessionId Session identifier.
 * @property productId Identifier of the product.
 */
data class PaymentExperience(
    @SerializedName("total_amount")
    var totalAmount: BigDecimal,

    @SerializedName("session_id")
    var sessionId: String?,

    @SerializedName("product_id")
    var productId: String?,

    @SerializedName("payment_methods")
    var paymentMethods: List<Any>?,

    @SerializedName("collector_id")
    var collectorId: String?,

    @SerializedName("operation_type")
    var operationType: String?,

    @SerializedName("transaction_intent_id")
    var transactionIntentId: String?,

    @SerializedName("raw_data")
    var rawdata: Map<String, String>?,
) : Serializable
