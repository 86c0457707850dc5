/*
 * Holds a variant's id, optional configuration map and storage time in milliseconds, and reads
 * typed configuration values with a fallback default.
 */
package com.quanerex.android.drasavel.experiments

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName
import java.util.Date

@Model
open class Variant(@field:SerializedName("id") val id: String, @field:SerializedName("configuration") private val listValues: Map<kotlin.String, Any>?) {
    /**
     * Construction time unless the three-argument constructor replaces it.
     */
    var storagedDate = Date().time

    constructor(id: String, listValues: Map<kotlin.String, Any>?, storagedDate: Long) : this(id, listValues){
        this.storagedDate = storagedDate
    }

    fun <T> getOrDefault(key: String, defaultvalue: T): T {
        if (listValues == null) return defaultvalue
        try {
            // The cast to T is unchecked at runtime, so the value is then checked against the
            // default's class; e.g. default 5 with stored "abc" throws ClassCastException, which
            // is logged and 5 returned. A null default skips the check.
            val value = listValues[key] as T?
            if (value != null && defaultvalue != null && !(defaultvalue as Any).javaClass.isInstance(value)) throw ClassCastException(key)
            return value ?: defaultvalue
        } catch (e: ClassCastException) {
            val message = "Error casting variant data " + key
            CrashTracker.logException(TrackableException(message, e))
        }

        return defaultvalue
    }
}
