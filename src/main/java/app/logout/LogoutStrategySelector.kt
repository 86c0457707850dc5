/*
 * Maps a logout status string to the action that handles it. Accepted and scoped statuses build a
 * redirect action. Hard and plain rejections both receive the recent-request tracker, and skipped
 * gets only the callback. Any other string builds a block action with a delay. One backoff
 * instance lives as long as the selector, so every unknown status seen by it draws from the same
 * delay sequence.
 */
package app.logout

import android.content.Context
import action.Action
import callback.LogoutCallback
import app.logout2.RecentRequestTracker
import tracking4.LogoutTracker
import com.quanerex.android.authentication.logout.domain.model.LogoutStatus
import com.quanerex.android.authentication.logout.domain.usecase.RetryBackoff
import com.quanerex.android.authentication.logout.domain.usecase.status.LogoutBlockAction
import com.quanerex.android.authentication.logout.domain.usecase.status.LogoutRedirectAction
import com.quanerex.android.authentication.logout.domain.usecase.status.LogoutRejectedStatus
import com.quanerex.android.authentication.logout.domain.usecase.status.LogoutRejectedWithErrorStatus
import com.quanerex.android.authentication.logout.domain.usecase.status.LogoutSkippedStatus
import okhttp3.Request
import okhttp3.Response

internal class LogoutStrategySelector(
    managerContext: Context,
    private val clientId: String,
    private val logoutEventTracker: LogoutTracker,
    private val requestRejectedRepository: RecentRequestTracker
) {
    /**
     * Kept apart from the nullable context argument of selectStrategy; the redirect action
     * receives both.
     */
    private val context: Context = managerContext

    /**
     * Shared across calls, so each unknown status takes the next delay from one sequence.
     */
    private val retryBackoff = RetryBackoff()

    fun selectStrategy(
        status: String,
        request: Request,
        callback: LogoutCallback,
        sessionCompletion: () -> Unit,
        context: Context?,
        response: Response?
    ): Action {

        return when (status) {
            // Matching is on each status's description text, so the string must equal it exactly;
            // ACCEPTED and SCOPED share this branch.
            LogoutStatus.ACCEPTED.description, LogoutStatus.SCOPED.description -> LogoutRedirectAction(
                callback, this.context, clientId, sessionCompletion, request, logoutEventTracker, context, response
            )
            LogoutStatus.HARD_REJECTED.description -> LogoutRejectedWithErrorStatus(
                callback, this.context, logoutEventTracker, request, requestRejectedRepository
            )
            LogoutStatus.REJECTED.description -> LogoutRejectedStatus(
                callback, request, requestRejectedRepository
            )
            LogoutStatus.SKIPPED.description -> LogoutSkippedStatus(
                callback
            )
            else -> {
                // Unknown status: block using the next backoff delay
                val delay = retryBackoff.getNextDelay()
                LogoutBlockAction(
                    callback, this.context, clientId, delay, logoutEventTracker
                )
            }
        }
    }
}
