/*
 * Picks the ByteTransform from an SDK level saved in private shared preferences on the first call,
 * so later calls reuse that saved level rather than the current one.
 */
package app.crypto2

import android.content.Context
import android.os.Build
import app.crypto3.KeystoreCipher

object CipherFactory {
    fun create(context: Context): ByteTransform {
        return resolveStrategy(context)
    }

    private fun resolveStrategy(context: Context): ByteTransform {
        val preferences = context.getSharedPreferences(
            "AES_INTERNALS_LOCAL_STORAGE",
            Context.MODE_PRIVATE
        )
        // The SDK version of the first run is stored and used from then on.
        val savedVersion = preferences.getInt("AES_STRATEGY_TYPE", -1)
        val versionToUse = if (savedVersion == -1) {
            // apply returns SDK_INT itself, so the level is both saved and used; -1 marks the
            // unset case.
            Build.VERSION.SDK_INT.apply {
                preferences.edit().putInt("AES_STRATEGY_TYPE", this).apply()
            }
        } else {
            savedVersion
        }

        // Below M, error throws IllegalStateException.
        return if (versionToUse >= Build.VERSION_CODES.M) {
            KeystoreCipher.get(preferences)
        } else {
            error("Unexpected version code $versionToUse for android")
        }
    }
}
