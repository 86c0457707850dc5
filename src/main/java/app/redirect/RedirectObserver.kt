/*
 * Turns each state of a redirect request into analytics events. Loading sends a load event. On
 * success, a block event carrying the deeplink is sent when blockers exist, otherwise a skip
 * event, and a continue event with the elapsed time follows in both cases. Failure sends a skip
 * event labeled with the error type and carrying its message.
 */
package app.redirect

import androidx.lifecycle.Observer
import tracking.AnalyticsTracker
import repository.Resource
import com.quanerex.android.user_blocker.dtos.responses.ErrorResponse
import com.quanerex.android.user_blocker.dtos.responses.RedirectResponse

class RedirectObserver(private val startTimeMillis: Long) : Observer<Resource<RedirectResponse, ErrorResponse>> {

    override fun onChanged(redirectState: Resource<RedirectResponse, ErrorResponse>) {
        when (redirectState) {
            is Resource.Loading -> AnalyticsTracker.getInstance()
                .track("REDIRECT/LOAD", "service_sync")
            is Resource.Success -> {
                if (redirectState.value.hasBlockers) {
                    AnalyticsTracker.getInstance()
                        .track("REDIRECT/BLOCK", null, mapOf("deeplink" to redirectState.value.deeplink))
                } else {
                    AnalyticsTracker.getInstance()
                        .track("REDIRECT/SKIP", "service_success")
                }
                // Duration is the milliseconds since startTimeMillis: a start at 1000 and success
                // at 3500 gives "2500".
                AnalyticsTracker.getInstance().track(
                    "REDIRECT/CONTINUE",
                    "service_sync",
                    mapOf("duration" to ((System.currentTimeMillis() - startTimeMillis).toString()))
                )
            }
            is Resource.Failure -> {
                AnalyticsTracker.getInstance()
                    .track("REDIRECT/SKIP", redirectState.error.type,
                        mapOf("verbose" to redirectState.error.message)
                    )
            }
        }
    }
}
