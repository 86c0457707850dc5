/*
 * Pairs a named host, path and query condition, which can be switched on or off, with an ordered,
 * mutable list of Actions.
 */
package com.quanerex.android.developer_mode.data.model.urlproxy

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class UrlProxyRule(
    val name: String,
    val conditionHost: String = "",
    val conditionPath: String = "",
    val conditionQuery: String = "",
    var isEnabled: Boolean,
    val actions: MutableList<Action> = ArrayList()
)
