/*
 * Holds a grant code and an optional authorization object read through Gson field names. The
 * no-argument constructor gives an empty code and null authorization. Equality and hashing compare
 * both fields by value. A null authorization hashes to 0 through Kotlin's nullable hashCode, so
 * hashCode is 31 * code hash in that case.
 */
package com.quanerex.android.login

import com.google.gson.annotations.SerializedName
import com.quanerex.android.login.api.data.Resource

class GrantCodeResource(
        @SerializedName("code") val code: String,
        @SerializedName("authorization") val authorizationInformationResource: AuthorizationInformationResource?
) : Resource() {

    constructor()
            : this("", null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GrantCodeResource) return false

        if (code != other.code) return false
        if (authorizationInformationResource != other.authorizationInformationResource) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * code.hashCode() + authorizationInformationResource.hashCode()
    }

    override fun toString(): String {
        return "GrantCodeResource(code=$code, authorizationInformationResource=$authorizationInformationResource)"
    }

}
