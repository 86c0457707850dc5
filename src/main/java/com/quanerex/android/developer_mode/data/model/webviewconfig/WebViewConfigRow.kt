/*
 * Serializable row holding a named config entry with a mutable on/off status and an optional
 * description, plus constant row names.
 */
package com.quanerex.android.developer_mode.data.model.webviewconfig

import com.quanerex.android.commons.serialization.annotations.Model

@Model
internal data class WebViewConfigRow(

    val name: String,
    var status: Boolean,
    var description: String = ""
) {

    /**
     * Fixed row names, presumably compared against the name field elsewhere.
     */
    companion object {

        const val WEBVIEW_LABS = "WebView Labs"
        const val WEBVIEW_STAGING_ENVIRONMENT = "Internal Deeplinks Config Environment"
        const val WEBVIEW_DEBUG_VIEW = "Enable Debug View"
    }
}
