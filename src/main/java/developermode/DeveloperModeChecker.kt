/*
 * Reports whether deep links are enabled by reading two cached rows: the internal deeplinks web
 * view rule and the developer mode row. It returns true only when both rows exist and both have a
 * true status.
 */
package developermode

import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow
import devmode.storage.DeveloperModeStorage
import webkit.config.WebKitConfigStore

internal class DeveloperModeChecker(
    private val developerModeCache: DeveloperModeStorage,
    private val webViewConfigCache: WebKitConfigStore
) : StagingSetting {

    override fun isDeepLinksEnabled(): Boolean {
        // A missing key gives null here, which makes the method return false.
        val webViewConfig = webViewConfigCache.getRules().get("Internal Deeplinks Config Environment") as WebViewConfigRow?
        val isDeveloperModeEnabled = developerModeCache.rows.get("Developer Mode") as DeveloperModeRow?
        return isDeveloperModeEnabled != null && webViewConfig != null && webViewConfig.status && isDeveloperModeEnabled.status
    }
}
