package com.quanerex.android.authentication.logout.domain.usecase.status

import action.Action
import android.content.Context
import android.net.Uri
import callback.LogoutCallback
import login.LoginIntentBuilder
import okhttp3.Request
import okhttp3.Response
import tracking4.LogoutTracker

/**
 * Action to redirect to login screen after logout.
 * Starts the logout screen activity and notifies the callback of success.
 *
 * @property callback Callback for logout operation results
 * @property managerContext Context for authentication management
 * @property clientId Client identifier for the application
 * @property sessionCompletion Session completion callback
 * @property request HTTP request that triggered the logout
 * @property activityContext Activity context for UI operations
 */
internal class LogoutRedirectAction(
    private val callback: LogoutCallback,
    private val managerContext: Context,
    private val clientId: String,
    private val sessionCompletion: () -> Unit,
    private val request: Request,
    private val logoutEventTracker: LogoutTracker,
    private val activityContext: Context?,
    private val response: Response?,
) : Action {

    /**
     * Session completion runs before the login screen starts. onSuccess is reported only after
     * startActivity returns without throwing.
     */
    override fun invoke() {
        sessionCompletion.invoke()
        launchLogoutScreen()
        callback.onSuccess()
    }

    /**
     * Launches the login screen to handle post logout flow.
     */
    private fun launchLogoutScreen() {
        val logoutIntent = LoginIntentBuilder(
            clientId,
            managerContext,
            activityContext,
            request,
            response,
        ).createIntent()

        // Falls back to managerContext when no activity context was given. The intent was built
        // from the same pair of contexts.
        val context = activityContext ?: managerContext

        logoutIntent.data.trackUri()

        context.startActivity(logoutIntent)
    }

    /**
     * Intents without data are not tracked.
     */
    private fun Uri?.trackUri() {
        if (this != null) {
            logoutEventTracker.trackRedirection(this.toString())
        }
    }
}
