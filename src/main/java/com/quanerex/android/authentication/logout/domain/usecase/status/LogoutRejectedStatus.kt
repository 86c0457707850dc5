package com.quanerex.android.authentication.logout.domain.usecase.status

import action.Action
import callback.LogoutCallback
import okhttp3.Request
import app.logout2.RecentRequestTracker
import app.request.RequestExecutor

/**
 * Same as LogoutRejectedWithErrorStatus but shows no screen.
 */
class LogoutRejectedStatus(
    private val callback: LogoutCallback,
    private val request: Request,
    private val requestRejectedRepository: RecentRequestTracker,
) : Action {

    override fun invoke() {
        RequestExecutor(requestRejectedRepository, request).execute()

        // The request runs first, so the caller hears of the failure last.
        callback.onFailure(Error(MESSAGE))
    }

    companion object {
        private const val MESSAGE = "Auth: logout was rejected by server."
    }
}
