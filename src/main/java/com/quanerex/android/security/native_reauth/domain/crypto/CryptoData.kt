/*
 * Maps a JSON object with amount, ticker, market and related keys onto a value that Gson can read
 * and Java can serialize; only amount is public, and the rest are private, seen outside only
 * through the generated equals, hashCode and toString.
 */
package com.quanerex.android.security.native_reauth.domain.crypto

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class CryptoData(
    @SerializedName("amount")
    var amount: BigDecimal,
    @SerializedName("id")
    private var id: String?,
    @SerializedName("currency_id")
    private var currencyId: String?,
    @SerializedName("ticker")
    private var ticker: String?,
    @SerializedName("market")
    private var market: String?,
    @SerializedName("recent_contact")
    private var recent_contact: Boolean?,
    @SerializedName("product_id")
    private var productId: String?
): Serializable
