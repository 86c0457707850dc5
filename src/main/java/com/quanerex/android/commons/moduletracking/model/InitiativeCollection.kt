/*
 * Gson model for the list read from the JSON key "context". Two instances are equal when their
 * lists are equal.
 */
package com.quanerex.android.commons.moduletracking.model

import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class InitiativeCollection(
    @SerializedName("context")
    private var initiatives: List<InitiativeModel>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitiativeCollection) return false

        // List equality compares the elements in order, using InitiativeModel.equals.
        if (initiatives != other.initiatives) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash matches equals because both depend only on the list.
        return initiatives.hashCode()
    }

    override fun toString(): String {
        return "InitiativeCollection(initiatives=$initiatives)"
    }
}
