/*
 * Gson model of one experiment assignment: its name, chosen Variant, update and type strings, and
 * the context it was retrieved from. Expiry is measured from the variant's storage time, and a
 * companion factory builds a fallback DEFAULT experiment.
 */
package com.quanerex.android.drasavel.experiments

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName
import java.util.Date

@Model @SuppressWarnings("unused")
open class Experiment {
    @SerializedName("name")
    lateinit var name: String
        private set

    @SerializedName("variant")
    lateinit var variant: Variant
        private set

    @SerializedName("last_updated")
    var lastUpdated: String? = null
        private set

    @SerializedName("type")
    var type: String? = null
        private set

    var contextRetrieve: String? = null
        private set

    /**
     * Elapsed milliseconds since the variant was stored must exceed l; e.g. stored at 1000, now
     * 5000 and l 3000 give 4000 > 3000, so expired, while a difference equal to l is not.
     */
    fun isExpired(l: Long): Boolean {
        val currentDate: Long = Date().time
        var timeDiff = currentDate - variant.storagedDate
        return timeDiff > l
    }

    /**
     * Leaves name and variant unset, and reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    constructor()
    @JvmOverloads
    constructor(name: String, variant: Variant, lastUpdated: String?, type: String? = ExperimentType.CLASSIC.toString()) {
        this.name = name
        this.variant = variant
        this.lastUpdated = lastUpdated
        this.type = type
    }

    constructor(name: String, variant: Variant, contextRetrieve: String?, lastUpdated: String?, type: String?): this(name, variant, lastUpdated, type) {
        this.contextRetrieve = contextRetrieve
    }

    fun setRetrievedFrom(retrievedFrom: String) {
        contextRetrieve = retrievedFrom
    }

    companion object {
        const val DRASAVEL_DEFAULT = "DEFAULT"

        @JvmStatic
        fun createDefault(currentContext: String?): Experiment {
            // A storage date of 0 makes isExpired measure from the epoch.
            return Experiment(DRASAVEL_DEFAULT, Variant(DRASAVEL_DEFAULT, null, 0L), currentContext, null, ExperimentType.CLASSIC.toString())
        }
    }
}
