/*
 * Turns a Bundle event into a ReauthCallback call. Only an event_type equal to
 * transactional_success counts as success, and any other or missing type is reported as failure.
 */
package com.quanerex.android.security.native_reauth.ui.utils

import android.os.Bundle
import app.events2.EventSubscriber

class TransactionEventListener(
    private val listener: ReauthCallback
) : EventSubscriber {
    companion object {
        const val EVENT_TYPE: String = "event_type"
        const val GRANT_CODE: String = "grant_code"
        const val AUTHORIZATION_TYPE: String = "authorization_type"
        const val AUTHORIZATION_TOKEN: String = "authorization_token"
        const val TRANSACTIONAL_SUCCESS: String = "transactional_success"
    }
    override fun onEvent(bundle: Bundle) {
        if (TRANSACTIONAL_SUCCESS == bundle.getString(EVENT_TYPE)) {
            // The three values are passed as read, so each may be null if its key is absent.
            listener.onTransactionSuccess(
                bundle.getString(GRANT_CODE),
                bundle.getString(AUTHORIZATION_TYPE),
                bundle.getString(AUTHORIZATION_TOKEN)
            )
        } else {
            listener.onTransactionFailure()
        }
    }
}
