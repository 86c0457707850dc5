package com.quanerex.android.authentication.logout.domain.usecase.status

import action.Action
import android.content.Context
import android.content.Intent
import callback.LogoutCallback
import com.quanerex.android.authentication.logout.view.LogoutBlockActivity
import login.HomeDeeplink
import tracking4.LogoutTracker

/**
 * Action to block logout operation and inform the callback with appropriate error.
 * Handles cases where logout should be prevented based on business rules.
 *
 * @property callback Callback for logout operation results
 * @property context Context for UI operations
 * @property clientId Client identifier for the application
 * @property timeValue Time value for block duration
 */
internal class LogoutBlockAction(
    private val callback: LogoutCallback,
    private val context: Context,
    private val clientId: String,
    private val timeValue: Long,
    private val logoutEventTracker: LogoutTracker,
) : Action {

    /**
     * The block screen is started before the callback receives the error, so onError comes after
     * startActivity.
     */
    override fun invoke() {
        launchBlockScreen()
        val exception = Error(BLOCK_ERROR_MESSAGE)
        callback.onError(exception)
    }

    /**
     * Launches the blocking activity with appropriate parameters.
     */
    private fun launchBlockScreen() {
        val deeplinkUri = HomeDeeplink(clientId).buildHomeUri()
        // NEW_TASK allows starting from a non-activity context. CLEAR_TASK drops the existing
        // task's activities, so the block screen becomes the task's root.
        val intent = Intent(context, LogoutBlockActivity::class.java)
            .putExtra(TIME_VALUES_PARAMETER_KEY, timeValue)
            .putExtra(REDIRECTION_URI_PARAMETER_KEY, deeplinkUri.toString())
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        logoutEventTracker.trackRedirection(LogoutBlockActivity::class.java.name)
        context.startActivity(intent)
    }

    /**
     * These extra keys must match the keys LogoutBlockActivity reads. timeValue is put as a Long,
     * so it must be read as a Long.
     */
    companion object {
        /**
         * Error message for blocked logout operations.
         */
        private const val BLOCK_ERROR_MESSAGE = "Auth: logout was blocked by server."

        /**
         * Intent parameter key for the block time value.
         */
        private const val TIME_VALUES_PARAMETER_KEY = "timeValue"

        /**
         * Intent parameter key for destination deeplink URI.
         */
        private const val REDIRECTION_URI_PARAMETER_KEY = "redirection_uri"
    }
}
