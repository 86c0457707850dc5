/*
 * Fills in a row's user-facing description from string resources, chosen by matching the row's
 * name against six known labels. The row is changed in place and the same object is returned.
 */
package devmode.storage

import android.content.Context
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import core.result2.R

class DeveloperModeRowDescriber(private val context: Context) {

    fun describeRow(row: DeveloperModeRow): DeveloperModeRow {
        // Matching is exact and case-sensitive. A row whose name matches none of the cases keeps
        // whatever description it already had.
        when (row.name) {
            "Test Users" -> row.description =
                context.getString(R.string.login_description)
            "WebView Configurations" -> row.description =
                context.getString(R.string.webview_config_description)
            "Proxy" -> row.description =
                context.getString(R.string.proxy_description)
            "Leak Canary" -> row.description =
                context.getString(R.string.leak_canary_description)
            "In App Report" -> row.description =
                context.getString(R.string.in_app_report_description)
            "Feature Flags" -> row.description =
                context.getString(R.string.feature_flag_description)
        }

        return row
    }
}
