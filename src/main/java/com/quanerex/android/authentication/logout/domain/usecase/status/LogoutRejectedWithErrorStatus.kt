package com.quanerex.android.authentication.logout.domain.usecase.status

import action.Action
import android.content.Context
import android.content.Intent
import callback.LogoutCallback
import com.quanerex.android.authentication.logout.view.LogoutGenericErrorActivity
import okhttp3.Request
import app.logout2.RecentRequestTracker
import app.request.RequestRecorder
import tracking4.LogoutTracker

/**
 * Handles a rejected logout by recording the request, showing the generic error screen and then
 * reporting failure.
 */
class LogoutRejectedWithErrorStatus(
    private val callback: LogoutCallback,
    private val context: Context,
    private val logoutEventTracker: LogoutTracker,
    private val request: Request,
    private val requestRejectedRepository: RecentRequestTracker,
) : Action {

    override fun invoke() {
        RequestRecorder(requestRejectedRepository, request).execute()

        showLogoutErrorActivity()

        // Failure is reported only after the request is recorded and the error screen has been
        // started.
        callback.onFailure(Error(MESSAGE))
    }

    private fun showLogoutErrorActivity() {
        context.startActivity(
            Intent(context, LogoutGenericErrorActivity::class.java).apply {
                // The key must match the one LogoutGenericErrorActivity reads, or that screen
                // throws in onCreate.
                putExtra(CODE, LEGACY_CODE)
                // NEW_TASK lets this start from a non-Activity context. TASK_ON_HOME sends Back
                // from the new task to the home screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
                // Tracked while building the intent, so it is recorded before startActivity runs.
                logoutEventTracker.trackRedirection(LogoutGenericErrorActivity::class.java.name)
            },
        )
    }

    companion object {
        private const val MESSAGE = "Auth: logout was rejected by server."
        private const val CODE = "code"
        private const val LEGACY_CODE = "02"
    }
}
