/*
 * Supplies three fixed developer-mode WebView settings, all switched off, as a map keyed by row
 * name; each call builds a new map.
 */
package developer.webview

import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow

internal class WebViewConfigRepository {

    fun getRowsByTitle(): Map<String, WebViewConfigRow> = rows.associateBy { it.name }

    private val rows = listOf(
        WebViewConfigRow(name = "Internal Deeplinks Config Environment", status = false),
        WebViewConfigRow(name = "WebView Labs", status = false),
        WebViewConfigRow(name = "Enable Debug View", status = false)
    )
}
