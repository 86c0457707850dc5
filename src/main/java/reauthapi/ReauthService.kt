package reauthapi

import com.quanerex.android.reauth_native_adapter.reauth_adapter.data.model.ReauthenticationModel

/** Keeps the reauthentication that the last challenge granted. */
interface ReauthService {
    fun save(model: ReauthenticationModel?)

    fun getModel(): ReauthenticationModel?

    fun clear()
}
