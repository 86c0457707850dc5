/*
 * Holds a bank account and its holder's Identification, each property bound to its snake_case JSON
 * key by Gson's @SerializedName and Serializable together with the nested object.
 */
package com.quanerex.android.security.native_reauth.domain.withdraw

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a nullable var defaulting to null, so Account() works and a missing key leaves
 * null.
 */
data class Account(

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("identification")
    var identification: Identification? = null,

    @SerializedName("bank_id")
    var bankId: String? = null,

    @SerializedName("bank_name")
    var bankName: String? = null,

    @SerializedName("account_holder")
    var accountHolder: String? = null,

    @SerializedName("account_number")
    var accountNumber: String? = null,

    @SerializedName("account_type")
    var accountType: String? = null,
) : Serializable
