package app.session

import android.content.Context
import android.content.SharedPreferences

class DrasavelPreferences(applicationContext: Context) {

    /**
     * All keys live in the "drasavelLib" preferences file, which is private to this app.
     */
    private val preferences: SharedPreferences = applicationContext.getSharedPreferences("drasavelLib", Context.MODE_PRIVATE)

    fun removeValue(fileName: String) {
        preferences.edit().remove(fileName).apply()
    }

    fun getValue(fileName: String): String? {
        return preferences.getString(fileName, null)
    }

    fun putValue(fileName: String, value: String) {
        // apply() writes to disk asynchronously, but getValue sees the new value at once.
        preferences.edit().putString(fileName, value).apply()
    }
}
