/*
 * Holds an amount with its context id, type and optional product id as read from JSON by Gson;
 * contextId and type are declared non-null, unlike productId.
 */
package com.quanerex.android.security.native_reauth.domain.dataloader

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class DataLoader(
    @SerializedName("amount")
    var amount: BigDecimal,
    @SerializedName("context_id")
    private var contextId: String,
    @SerializedName("type")
    private var type: String,
    @SerializedName("product_id")
    private var productId: String?
): Serializable
