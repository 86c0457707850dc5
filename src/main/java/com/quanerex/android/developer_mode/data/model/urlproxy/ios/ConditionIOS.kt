/*
 * Serializable model of the path, host and query a rule matches against; each defaults to an empty
 * string.
 */
package com.quanerex.android.developer_mode.data.model.urlproxy.ios

import com.quanerex.android.commons.serialization.annotations.Model

@Model
internal data class ConditionIOS(
    val path: String = "",
    val host: String = "",
    val query: String = ""
)
