/*
 * Keeps developer-set feature flags as one JSON map, keyed by flag name, in private shared
 * preferences. Every save or remove reads the whole map, changes one entry and writes the whole
 * map back. Saving a flag whose name already exists replaces the old entry.
 */
package devtools.flags

import android.content.Context
import app.featureflags.FeatureFlag
import com.google.gson.Gson
import app.typetoken.TypeToken

internal class DeveloperFlagStore(private val context: Context) {

    fun getFlags(): HashMap<String, FeatureFlag> = readFlags()

    private fun readFlags(): HashMap<String, FeatureFlag> {
        // When nothing is stored yet, the default is the JSON of an empty map, so the first read
        // yields an empty HashMap instead of failing.
        val flagsJson = context
            .getSharedPreferences(FLAG_PREFERENCES_FILE, Context.MODE_PRIVATE)
            .getString(
                FLAG_PREFERENCES_FEATURE_FLAGS_KEY,
                Gson().toJson(HashMap<String, FeatureFlag>())
            )
        // The token subclass captures the full HashMap<String, FeatureFlag> type, so Gson knows
        // what to build from the JSON.
        val type = FeatureFlagMapToken().type
        return Gson().fromJson(flagsJson, type) as HashMap<String, FeatureFlag>
    }

    private fun writeFlags(flags: HashMap<String, FeatureFlag>) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after a save sees the new map.
        context
            .getSharedPreferences(FLAG_PREFERENCES_FILE, Context.MODE_PRIVATE)
            .edit()
            .putString(
                FLAG_PREFERENCES_FEATURE_FLAGS_KEY,
                Gson().toJson(flags)
            )
            .apply()
    }

    fun saveFeatureFlag(featureFlag: FeatureFlag) {
        val flags = readFlags()
        flags.put(featureFlag.name, featureFlag)
        writeFlags(flags)
    }

    fun removeFeatureFlag(featureFlag: FeatureFlag) {
        val flags = readFlags()
        flags.remove(featureFlag.name)
        writeFlags(flags)
    }

    private class FeatureFlagMapToken : TypeToken<HashMap<String, FeatureFlag>>()

    companion object {
        private const val FLAG_PREFERENCES_FILE = "DeveloperMode"
        private const val FLAG_PREFERENCES_FEATURE_FLAGS_KEY = "featuresFlags"
    }

}
