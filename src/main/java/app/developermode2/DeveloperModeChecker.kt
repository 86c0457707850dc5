/*
 * Reports developer mode as enabled only when the developer-mode row and the leak-canary row are
 * both present in storage with status true. Rows are looked up by name on every read of isEnabled,
 * and nothing is cached here.
 */
package app.developermode2

import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import devmode.storage.DeveloperModeStorage

class DeveloperModeChecker(private val developerModeCache: DeveloperModeStorage) : DeveloperModeEnabledProvider {

    override val isEnabled: Boolean
        get() {
            val rows = developerModeCache.rows
            return isRowEnabled(rows[DEVELOPER_MODE_ROW_NAME]) &&
                    isRowEnabled(rows[LEAKCANARY_ROW_NAME])
        }

    private fun isRowEnabled(row: DeveloperModeRow?, defaultValue: Boolean = false): Boolean {
        return row?.status ?: defaultValue
    }

    companion object {
        private const val DEVELOPER_MODE_ROW_NAME = "Developer Mode"
        private const val LEAKCANARY_ROW_NAME = "Leak Canary"
    }
}
