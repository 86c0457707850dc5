/*
 * Starts reauthentication by storing a ReauthenticationModel on the ReauthSessionHolder obtained
 * from the constructor's Context, and dismisses it by clearing that same holder.
 */
package com.quanerex.android.security.native_reauth.ui.utils

import android.content.Context
import com.quanerex.android.reauth_native_adapter.reauth_adapter.data.model.ReauthenticationModel
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import reauthsession.ReauthSessionHolder

class ReauthLauncher(
    private val context: Context
) {

    fun launchReauth(reauthResult: ReauthResult) {
        // Read into locals so that the null check below smart-casts them.
        val reauthToken = reauthResult.reauthToken
        val reauthId = reauthResult.reauthId
        val operationId = reauthResult.operationId

        // If any value is null, or getInstance returns null, nothing is stored and no error is
        // raised.
        if (reauthToken != null && reauthId != null && operationId != null) {
            val model = ReauthenticationModel(
                reauthToken,
                reauthId,
                operationId
            )

            val reauthSessionHolder = ReauthSessionHolder.getInstance(context)
            reauthSessionHolder?.model = model
        }
    }

    fun dismissReauth() {
        ReauthSessionHolder.getInstance(context)?.clear()
    }
}
