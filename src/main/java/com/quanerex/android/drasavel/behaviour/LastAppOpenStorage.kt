/*
 * Stores the time of the last app open as epoch milliseconds in preferences; -1 marks that no open
 * has been stored, so getLastAppOpenDate returns null until markAppOpened runs.
 */
package com.quanerex.android.drasavel.behaviour

import android.content.Context
import app.storage2.PreferencesStore
import java.util.Date

open class LastAppOpenStorage(context: Context) :
    PreferencesStore(context, "tracking-storage-preferences") {

    fun getLastAppOpenDate(): Date? {
        return getLong(LAST_APP_OPEN_DATE_KEY, -1L)?.let {
            if (it != -1L) Date(it) else null
        }
    }

    fun markAppOpened() {
        putLong(LAST_APP_OPEN_DATE_KEY, Date().time)
    }


    companion object {
        private const val LAST_APP_OPEN_DATE_KEY = "lastAppOpenDate"
    }
}
