/*
 * Stores the OTP clock delta and group id in a private SharedPreferences file, guarding every read
 * and write with one lock that all instances share.
 */
package otp

import android.content.Context
import android.content.SharedPreferences

class OtpPreferences(
    private val context: Context
) {
    val hasGroupId: Boolean
        get() = synchronized(LOCK) {
            // Tells an unset group id apart from a stored empty value, which groupId alone can't.
            return@synchronized preferences.contains(OTP_GROUP_ID)
        }

    val deltaTime: Long
        get() = synchronized(LOCK) {
            // Returns 0 when no delta has been stored.
            return@synchronized preferences.getLong(DELTA_TIME_KEY, ZERO)
        }

    val groupId: String
        get() = synchronized(LOCK) {
            // The non-null assertion depends on the default, which is returned when the key is
            // unset.
            return@synchronized preferences.getString(OTP_GROUP_ID, EMPTY)!!
        }

    fun setDeltaTime(value: Long) {
        synchronized(LOCK) {
            // apply writes to disk in the background, so the lock covers only the in-memory
            // update.
            preferences.edit().putLong(DELTA_TIME_KEY, value).apply()
        }
    }

    fun setGroupId(value: String) {
        synchronized(LOCK) {
            preferences.edit().putString(OTP_GROUP_ID, value).apply()
        }
    }

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val ZERO = 0L
        private const val EMPTY = ""
        private const val SHARED_PREFERENCES_NAME = "MELI_OTP_PREFERENCES"
        private const val DELTA_TIME_KEY = "otp.delta.time"
        private const val OTP_GROUP_ID = "otp.group.id"
        private val LOCK = Any()
    }
}
