package debugview

import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow
import devmode.storage.DeveloperModeStorage
import webkit.config.WebKitConfigStore

/**
 * On only while the "Developer Mode" row and the "Enable Debug View" rule are both stored and on.
 */
internal class DebugViewChecker(
    private val developerModeCache: DeveloperModeStorage,
    private val webViewConfigCache: WebKitConfigStore
) : DebugViewSetting {

    override fun isDebugViewEnabled(): Boolean {
        val debugView = webViewConfigCache.getRules()[WebViewConfigRow.WEBVIEW_DEBUG_VIEW]
        val developerMode = developerModeCache.rows["Developer Mode"]
        return debugView?.status == true && developerMode?.status == true
    }
}
