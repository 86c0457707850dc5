/*
 * Model for one developer-mode settings row: a fixed name, a mutable status and description, and
 * an optional deep link. The companion holds the name strings of the known rows.
 */
package com.quanerex.android.developer_mode.data.model

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class DeveloperModeRow(
    val name: String,
    var status: Boolean,
    var description: String = "",
    val deepLink: String? = null
) {
    companion object {
        const val URL_PROXY = "Proxy"
        const val LOGING = "Test Users"
        const val FEATURE_FLAG = "Feature Flags"
        const val IN_APP_REPORT = "In App Report"
        const val WEBVIEW_CONFIG = "WebView Configurations"
        const val DEVELOPER_MODE = "Developer Mode"
        const val LEAK_CANARY = "Leak Canary"
    }
}
