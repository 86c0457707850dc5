/*
 * Contract for reading all web view config rows and for saving a single row.
 */
package developermode

import core.result2.Result2
import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow

internal interface WebViewConfigRepository {

    fun getConfigs(): Result2<List<WebViewConfigRow>>

    fun save(webViewConfigRow: WebViewConfigRow)
}
