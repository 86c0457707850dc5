/*
 * Serializable rule combining a name, one condition, a mutable enabled flag and an initially
 * empty, mutable list of actions.
 */
package com.quanerex.android.developer_mode.data.model.urlproxy.ios

import com.quanerex.android.commons.serialization.annotations.Model

@Model
internal data class UrlProxyRuleIOS(
    val name: String,
    val condition: ConditionIOS,
    var isEnabled: Boolean,
    val actions: MutableList<ActionIOS> = mutableListOf()
)
