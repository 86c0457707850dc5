/*
 * Gson model for one initiative, read from the "module" and "application_name" keys. Equality and
 * hash both use these two fields.
 */
package com.quanerex.android.commons.moduletracking.model

import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class InitiativeModel(
    @SerializedName("module")
    private var module: String,
    @SerializedName("application_name")
    private var applicationName: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitiativeModel) return false

        if (module != other.module) return false
        if (applicationName != other.applicationName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = module.hashCode()
        // The multiplier 31 makes the field order count. For example, field hashes of 1 and 2 give
        // 31*1+2=33, while 2 and 1 give 63.
        result = 31 * result + applicationName.hashCode()
        return result
    }

    override fun toString(): String {
        return "InitiativeModel(module=$module, applicationName=$applicationName)"
    }
}
