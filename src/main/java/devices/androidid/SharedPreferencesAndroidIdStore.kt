/*
 * Keeps the Android ID and its synced flag in a private SharedPreferences file, with in-memory
 * copies filled lazily on first read. When nothing is stored, reads fall back to the id from
 * AndroidIdProvider and to false. saveModel updates the memory copies at once and then writes both
 * values to disk.
 */
package devices.androidid

import android.content.Context
import android.content.SharedPreferences
import com.quanerex.android.devices_sdk.devices.AndroidIdProvider

class SharedPreferencesAndroidIdStore(context: Context) : AndroidIdStore {

    companion object {
        private const val KEY_ANDROID_ID = "pref_android_id"
        private const val KEY_SYNCED = "pref_synced"
        private const val PREFERENCES_FILE_NAME = "com.quanerex.android.devices_sdk.devices.store.android_id_sync"
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)!!

    /**
     * Null means the stored value has not been read yet; each field is filled once and then served
     * from memory.
     */
    private var cachedId: String? = null
    private var cachedSynced: Boolean? = null

    override fun getId(): String {
        if (cachedId == null) {
            // When no id is stored, the provider's local id is cached, but it is not written to
            // preferences.
            cachedId = preferences.getString(KEY_ANDROID_ID, AndroidIdProvider.getInstance().getLocalAndroidId())
        }
        return cachedId ?: AndroidIdProvider.getInstance().getLocalAndroidId()
    }

    override fun isSynced(): Boolean {
        if (cachedSynced == null) {
            cachedSynced = preferences.getBoolean(KEY_SYNCED, false)
        }
        return cachedSynced ?: false
    }

    override fun saveModel(model: AndroidIdStore.Model) {
        cachedId = model.id
        cachedSynced = model.synced

        // apply() writes in the background, but the cached fields already hold the new values, so
        // reads on this instance see them at once.
        preferences.edit().putString(KEY_ANDROID_ID, model.id).putBoolean(KEY_SYNCED, model.synced).apply()
    }
}
