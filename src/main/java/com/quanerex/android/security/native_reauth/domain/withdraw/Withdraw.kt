/*
 * Describes a withdrawal that nests a MoneyAdvance and an Account and carries a string map under
 * raw_data, all bound to JSON keys by Gson and serialized together.
 */
package com.quanerex.android.security.native_reauth.domain.withdraw

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * withdrawAmount is the only non-null, read-only property; none has a default, so each nullable
 * one must be passed, even as null.
 */
data class Withdraw(

    @SerializedName("withdraw_amount")
    val withdrawAmount: BigDecimal,

    @SerializedName("id")
    var id: String?,

    @SerializedName("site_id")
    var siteId: String?,

    @SerializedName("money_advance")
    var moneyAdvance: MoneyAdvance?,

    @SerializedName("account")
    var account: Account?,

    @SerializedName("product_id")
    var productId: String?,

    @SerializedName("operation_type")
    var operationType: String?,

    @SerializedName("transaction_intent_id")
    var transactionIntentId: String?,

    @SerializedName("raw_data")
    var rawdata: Map<String, String>?,
) : Serializable
