package com.quanerex.android.security.native_reauth.domain

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds the JSON that comes with a blocked reauthentication; Gson fills redirect_path, message and
 * error, but only redirectPath is readable outside the class.
 */
class BlockResponse : Serializable {
    @SerializedName("redirect_path")
    var redirectPath: String? = null

    @SerializedName("message")
    private var message: String? = null

    @SerializedName("error")
    private var error: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
