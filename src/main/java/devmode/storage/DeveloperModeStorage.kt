/*
 * Persists developer-mode settings in a private SharedPreferences file: a shake toggle, and a
 * name-keyed map of rows held as one Gson JSON string. Each row change reloads the whole map,
 * modifies it and writes it back with apply, which saves asynchronously.
 */
package devmode.storage

import android.content.Context
import com.google.gson.Gson
import app.typetoken.TypeToken
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import java.util.HashMap

class DeveloperModeStorage(private val context: Context) {

    /**
     * Reads true until a value has been stored.
     */
    var isShakeEnabled: Boolean
        get() = context.getSharedPreferences(DEVELOPER_MODE_FILE_NAME, Context.MODE_PRIVATE)
            .getBoolean(DEVELOPER_MODE_ENABLE_SHAKE, true)
        set(value) {
            context.getSharedPreferences(DEVELOPER_MODE_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(DEVELOPER_MODE_ENABLE_SHAKE, value)
                .apply()
        }

    /**
     * Each access parses a fresh map, so changes made to it are not saved; go through
     * addRowIfAbsent or updateRow instead.
     */
    val rows: HashMap<String, DeveloperModeRow>
        get() = loadRows()

    fun addRowIfAbsent(row: DeveloperModeRow) {
        val rows: HashMap<String, DeveloperModeRow> = loadRows()
        // A row already stored under the same name is kept, and nothing is written.
        if (rows[row.name] == null) {
            rows[row.name] = row
            saveRows(rows)
        }
    }

    fun updateRow(row: DeveloperModeRow) {
        val rows: HashMap<String, DeveloperModeRow> = loadRows()
        rows[row.name] = row
        saveRows(rows)
    }

    private fun loadRows(): HashMap<String, DeveloperModeRow> {
        // Before anything is saved, the default is an empty map's JSON, so the first load returns
        // an empty map.
        val json: String? = context.getSharedPreferences(DEVELOPER_MODE_FILE_NAME, Context.MODE_PRIVATE)
            .getString(
                DEVELOPER_MODE_ROWS,
                Gson().toJson(HashMap<String, DeveloperModeRow>())
            )

        return Gson().fromJson(json, RowsTypeToken().type)
    }

    private fun saveRows(rows: HashMap<String, DeveloperModeRow>) {
        val json: String = Gson().toJson(rows)
        context.getSharedPreferences(DEVELOPER_MODE_FILE_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(DEVELOPER_MODE_ROWS, json)
            .apply()
    }

    private class RowsTypeToken : TypeToken<HashMap<String?, DeveloperModeRow?>?>() {}

    companion object {
        private const val DEVELOPER_MODE_FILE_NAME = "DeveloperMode3"
        private const val DEVELOPER_MODE_ROWS = "developerModeRows"
        private const val DEVELOPER_MODE_ENABLE_SHAKE = "developerShakeEnable"
    }
}
