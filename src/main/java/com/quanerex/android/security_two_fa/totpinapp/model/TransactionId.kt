package com.quanerex.android.security_two_fa.totpinapp.model

import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * The id of an enrollment transaction the server started.
 */
@Model
data class TransactionId(
    @SerializedName("transaction_id")
    val transactionId: String,
)
