/*
 * Gson-mapped pair of token type and token value, compared and hashed by both fields.
 */
package com.quanerex.android.login

import com.quanerex.android.login.api.data.Resource
import com.google.gson.annotations.SerializedName

public class AuthorizationInformationResource(
    @SerializedName("type") private val type: String,
    @SerializedName("token") private val token: String
) : Resource() {

    /**
     * Gives empty strings so an instance can exist without JSON data; Gson uses a no-arg
     * constructor when one is present.
     */
    public constructor() : this("", "")

    public fun getToken(): String {
        return token
    }

    public fun getType(): String {
        return type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthorizationInformationResource) return false

        if (type != other.type) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Standard 31-multiplier combination over the same two fields equals compares, keeping
        // equal objects' hashes equal.
        result = 31 * result + token.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuthorizationInformationResource(type=$type, token=$token)"
    }
}
