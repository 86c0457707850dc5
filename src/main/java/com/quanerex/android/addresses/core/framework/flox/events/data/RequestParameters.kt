/*
 * Groups four optional FloxValue lists, one each for header, path, query and body parameters, all
 * null by default.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class RequestParameters(
    val headerParams: List<FloxValue<*>>? = null,
    val pathParams: List<FloxValue<*>>? = null,
    val queryParams: List<FloxValue<*>>? = null,
    val bodyParams: List<FloxValue<*>>? = null
) : Serializable
