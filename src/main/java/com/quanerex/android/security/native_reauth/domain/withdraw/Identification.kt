/*
 * Pairs an identification type with its number; both default to null when absent.
 */
package com.quanerex.android.security.native_reauth.domain.withdraw

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Identification(

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("number")
    var number: String? = null,
) : Serializable
