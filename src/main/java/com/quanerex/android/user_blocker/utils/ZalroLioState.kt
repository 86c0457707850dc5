/*
 * Holds isBlocked and isEnabled flags and a redirect Intent in one singleton; restoreDefault sets
 * isEnabled back to the default stored by setEnabledDefault, and reset returns all four fields to
 * their initial values.
 */
package com.quanerex.android.user_blocker.utils

import android.content.Context
import android.content.Intent

class ZalroLioState private constructor() {

    @JvmField
    var isBlocked = false
    @JvmField
    var isEnabled = true
    private var isEnabledDefault = true
    @JvmField
    var redirectIntent: Intent? = null

    fun clearAndDisableAsync(context: Context) {
        reset()
        ZalroLioPreferences.get(context).setAsyncEnabled(false)
    }

    fun reset() {
        isEnabled = true
        isBlocked = false
        isEnabledDefault = true
        redirectIntent = null
    }

    fun restoreDefault() {
        isEnabled = isEnabledDefault
    }

    fun setEnabledDefault(isEnabledDefault: Boolean) {
        this.isEnabledDefault = isEnabledDefault
    }

    companion object {
        @Volatile
        private var instance: ZalroLioState? = null

        @JvmStatic
        fun getOrCreate(): ZalroLioState {
            // Double-checked locking: once set, the volatile read skips the lock; the inner check
            // stops two threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: ZalroLioState().also {
                    instance = it
                }
            }
        }
    }
}
