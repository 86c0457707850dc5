/*
 * Serves web view config rows from the local config store and writes changes back to it. A read
 * returns all stored rules as a list, or a NoData failure when there are none. Each save updates
 * the store and then posts an event named after the row.
 */
package developermode

import android.os.Bundle
import app.events2.EventBus
import core.result2.ErrorKind
import core.result2.Result2
import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow
import webkit.config.WebKitConfigStore

internal class WebViewConfigLocalRepository(
    private val webViewConfigCache: WebKitConfigStore
) : WebViewConfigRepository {

    override fun getConfigs(): Result2<List<WebViewConfigRow>> {

        val rows = webViewConfigCache.getRules().values.toList()

        return if (rows.isEmpty()) {
            Result2.Failure(ErrorKind.NoData)
        } else {
            Result2.Success(rows)
        }
    }

    override fun save(webViewConfigRow: WebViewConfigRow) {
        webViewConfigCache.updateRule(webViewConfigRow)
        // Posted only after the store has been updated, so a listener that reads the store sees
        // the saved row.
        EventBus.post(webViewConfigRow.name, Bundle())
    }
}
