/*
 * Persists RedirectData as JSON and an async-enabled flag in the user_blocker preferences store;
 * clearSession removes both keys, and get lazily creates one instance from the first context it
 * receives.
 */
package com.quanerex.android.user_blocker.utils

import android.content.Context
import com.google.gson.GsonBuilder
import app.navigation3.RedirectData
import app.storage2.PreferencesStore

class ZalroLioPreferences private constructor(context: Context) :
    PreferencesStore(context, PREFERENCES_STORE_NAME) {
    fun getRedirectData(): RedirectData? {
        // If getString yields null, Gson's fromJson returns null too, which is why the result is
        // nullable.
        return gson.fromJson(getString(REDIRECT_DATA), RedirectData::class.java)
    }

    fun clearSession() {
        remove(REDIRECT_DATA)
        remove(ASYNC_ENABLED)
    }

    fun isAsyncEnabled(): Boolean {
        // Defaults to false when the flag was never set or was cleared by clearSession.
        return getBoolean(ASYNC_ENABLED, false)
    }

    fun setAsyncEnabled(enabled: Boolean) {
        putBoolean(ASYNC_ENABLED, enabled)
    }

    fun saveRedirectData(redirectData: RedirectData) {
        putString(REDIRECT_DATA, gson.toJson(redirectData))
    }

    companion object {
        private const val PREFERENCES_STORE_NAME = "user_blocker"
        private const val REDIRECT_DATA = "USER-BLOCKER-INFORMATION"
        private const val ASYNC_ENABLED = "USER-BLOCKER-ASYNC"
        private val gson = GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()

        private var instance: ZalroLioPreferences? = null

        @JvmStatic
        fun get(context: Context): ZalroLioPreferences {
            return instance ?: ZalroLioPreferences(context).also {
                instance = it
            }
        }
    }

}
