/*
 * Holds an advance breakdown for a Withdraw: amounts, fee and rates as BigDecimal, with the date
 * kept as an unparsed String, all read from snake_case JSON keys through Gson.
 */
package com.quanerex.android.security.native_reauth.domain.withdraw

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every field defaults to null, giving a no-argument constructor, so each amount needs a null
 * check before arithmetic.
 */
data class MoneyAdvance(

    @SerializedName("date")
    var date: String? = null,

    @SerializedName("advanceable_net_amount")
    var advanceableNetAmount: BigDecimal? = null,

    @SerializedName("advanceable_amount")
    var advanceableAmount: BigDecimal? = null,

    @SerializedName("unavailable_amount")
    var unavailableAmount: BigDecimal? = null,

    @SerializedName("fee")
    var fee: BigDecimal? = null,

    @SerializedName("fee_rate")
    var feeRate: BigDecimal? = null,

    @SerializedName("fee_net_rate")
    var feeNetRate: BigDecimal? = null,

    @SerializedName("advanceable_on_this_day")
    var advanceableOnThisDay: BigDecimal? = null,
) : Serializable
