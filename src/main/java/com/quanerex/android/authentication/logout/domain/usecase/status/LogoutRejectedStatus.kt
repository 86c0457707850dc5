/*
 * Handles a logout the server rejected: invoke first records the request through RequestRecorder
 * with the RecentRequestTracker, then reports an Error carrying MESSAGE to the callback.
 */
package com.quanerex.android.authentication.logout.domain.usecase.status

import action.Action
import callback.LogoutCallback
import okhttp3.Request
import app.logout2.RecentRequestTracker
import app.request.RequestRecorder

class LogoutRejectedStatus(
    private val callback: LogoutCallback,
    private val request: Request,
    private val requestRejectedRepository: RecentRequestTracker,
) : Action {

    override fun invoke() {
        RequestRecorder(requestRejectedRepository, request).execute()

        // The request is recorded first, so the caller hears of the failure last.
        callback.onFailure(Error(MESSAGE))
    }

    companion object {
        /**
         * Same text as the error-screen variant, so both rejection paths report one message.
         */
        private const val MESSAGE = "Auth: logout was rejected by server."
    }
}
