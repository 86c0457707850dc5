/*
 * Gson model of an assignments response: paging, experiments from "results", and a cache version
 * to compare.
 */
package com.quanerex.android.drasavel.experiments

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
class Assignments(@field:SerializedName("paging") val paging: Paging,
                  @field:SerializedName("results") val experiments: List<Experiment>,
                  @field:SerializedName("cache_version") val cacheVersion: String) {

    fun matchesCacheVersion(cacheVersion: String?): Boolean {
        // Exact string equality; a null argument throws NullPointerException through the !!
        // operator.
        return this.cacheVersion.compareTo(cacheVersion!!) == 0
    }

}
