package reauthsession

import android.content.Context
import com.quanerex.android.reauth_native_adapter.reauth_adapter.data.model.ReauthenticationModel

/**
 * Holds the reauthentication that the last completed challenge granted, for the process's life.
 * ReauthLauncher stores and clears it; the reauth interceptor reads it on each tagged request.
 */
class ReauthSessionHolder private constructor() {

    var model: ReauthenticationModel? = null

    val reauthentication: ReauthenticationModel?
        get() = model

    fun clear() {
        model = null
    }

    companion object {
        private val instance = ReauthSessionHolder()

        @JvmStatic
        fun getInstance(context: Context): ReauthSessionHolder? = instance

        @JvmStatic
        fun current(): ReauthSessionHolder? = instance
    }
}
