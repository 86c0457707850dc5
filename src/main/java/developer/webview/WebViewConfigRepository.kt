package developer.webview

import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow

class WebViewConfigRepository {

    /**
     * Keys rows by name; if two rows share a name, only the last is kept.
     */
    fun getRowsByTitle(): Map<String, WebViewConfigRow> = rows.associateBy { it.name }

    /**
     * Every row defaults to false.
     */
    private val rows = listOf(
        WebViewConfigRow(name = "Internal Deeplinks Config Environment", defaultValue = false),
        WebViewConfigRow(name = "WebView Labs", defaultValue = false),
        WebViewConfigRow(name = "Enable Debug View", defaultValue = false)
    )
}
