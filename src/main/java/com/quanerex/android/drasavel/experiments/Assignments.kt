package com.quanerex.android.drasavel.experiments

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName as c_2

@Model
class Assignments(@field:c_2("paging") val paging: Paging,
                  @field:c_2("results") val experiments: List<Experiment>,
                  @field:c_2("cache_version") val cacheVersion: String) {

    /**
     * Throws NullPointerException on a null argument; otherwise true only when both strings are
     * equal.
     */
    fun matchesCacheVersion(cacheVersion: String?): Boolean {
        return this.cacheVersion.compareTo(cacheVersion!!) == 0
    }

}
