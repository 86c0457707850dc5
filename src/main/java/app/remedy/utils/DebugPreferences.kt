/*
 * Reads and writes debug settings in a preferences store named debug_mode: a mode, a level, a
 * rester_rrn string and two enable flags. Callers get an instance through from. Each setter writes
 * under the same key constant its getter reads, and the runner flag has a getter but no setter
 * here.
 */
package app.remedy.utils

import android.content.Context
import app.storage2.PreferencesStore

class DebugPreferences private constructor(context: Context) : PreferencesStore(context, "debug_mode") {

    companion object {
        private const val KEY_MODE = "mode"
        private const val KEY_LEVEL = "level"
        private const val KEY_RESTER_RRN = "rester_rrn"
        private const val KEY_DEBUG_IS_ENABLED = "debug_is_enaled"
        private const val KEY_RUNNER_IS_ENABLED = "runner_is_enabled"

        /**
         * Always returns null, so getOrCreate builds a new DebugPreferences on every call to from
         * rather than reusing one.
         */
        fun getInstance(): DebugPreferences? = null

        @JvmStatic
        fun from(context: Context): DebugPreferences = getOrCreate(context)

        private fun getOrCreate(context: Context) = getInstance() ?: DebugPreferences(context)
    }

    /**
     * Falls back to sandbox when no mode has been stored.
     */
    @Suppress("DEPRECATION")
    fun getMode(): String = getString(KEY_MODE, "sandbox")

    fun getLevel(): Int = getInt(KEY_LEVEL)

    @Suppress("DEPRECATION")
    fun getResterRrn(): String = getString(KEY_RESTER_RRN)

    fun isDebugEnabled(): Boolean = getBoolean(KEY_DEBUG_IS_ENABLED, false)

    fun hasDebugEnabled(): Boolean = hasKey(KEY_DEBUG_IS_ENABLED)

    fun isRunnerEnabled(): Boolean = getBoolean(KEY_RUNNER_IS_ENABLED, false)

    fun setMode(debugMode: String) {
        putString(KEY_MODE, debugMode)
    }

    fun setDebugEnabled(enabled: Boolean) {
        putBoolean(KEY_DEBUG_IS_ENABLED, enabled)
    }

    fun setLevel(level: Int) {
        putInt(KEY_LEVEL, level)
    }

    fun setResterRrn(resterRRN: String) {
        putString(KEY_RESTER_RRN, resterRRN)
    }

}
