/*
 * Implements PreferenceStore on one private SharedPreferences file, reading and writing string and
 * string-set values under the given key name.
 */
package auth.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesStore(application: Application) : PreferenceStore {

    private val preferences: SharedPreferences =
        application.applicationContext.getSharedPreferences("authenticationLib", Context.MODE_PRIVATE)

    /**
     * apply() updates memory at once and writes to disk in the background; putting null removes
     * the key.
     */
    override fun putString(value: String?, propertyIdName: String) {
        preferences
            .edit()
            .putString(propertyIdName, value)
            .apply()
    }

    override fun putStringSet(value: Set<String>?, propertyIdName: String) {
        preferences
            .edit()
            .putStringSet(propertyIdName, value)
            .apply()
    }

    /**
     * Both getters return null when the key is absent.
     */
    override fun getString(propertyIdName: String): String? = preferences.getString(propertyIdName, null)

    override fun getStringSet(propertyIdName: String): Set<String>? = preferences.getStringSet(propertyIdName, null)

}
