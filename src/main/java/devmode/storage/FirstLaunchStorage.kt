/*
 * Keeps a first-launch flag in its own private SharedPreferences file as a Gson-encoded JSON
 * string rather than a native boolean. The getter parses it on each read, and the setter
 * serializes it and applies the write.
 */
package devmode.storage

import android.content.Context
import com.google.gson.Gson
import app.typetoken.TypeToken

class FirstLaunchStorage(private val context: Context) {

    val isFirstLaunch: Boolean
        get() = loadFirstLaunchFlag()

    fun setFirstLaunch(value: Boolean) {
        saveFirstLaunchFlag(value)
    }

    private fun loadFirstLaunchFlag(): Boolean {
        // Until setFirstLaunch has been called, the default is the JSON for true, so a fresh
        // install reports a first launch.
        val json: String? = context.getSharedPreferences(DEVELOPER_MODE_FILE_NAME, Context.MODE_PRIVATE)
            .getString(FIRST_LAUNCH_FLAGS, Gson().toJson(true))

        return Gson().fromJson(json, FirstLaunchFlagToken().type)
    }

    private fun saveFirstLaunchFlag(flag: Boolean) {
        val json: String = Gson().toJson(flag)
        context.getSharedPreferences(DEVELOPER_MODE_FILE_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(FIRST_LAUNCH_FLAGS, json)
            .apply()
    }

    internal class FirstLaunchFlagToken : TypeToken<Boolean?>() {}

    companion object {
        private const val DEVELOPER_MODE_FILE_NAME = "DeveloperMode4"
        private const val FIRST_LAUNCH_FLAGS = "firstLaunchFlag"
    }
}
