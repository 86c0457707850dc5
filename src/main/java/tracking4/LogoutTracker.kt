/*
 * Reports logout analytics as Drasavel events, each built on a fixed path under /auth/logout and
 * sent straight away. Errors go out as VIEW events, requests as EVENT events, and handling and
 * redirection as APP events. LogoutStatus and LogoutType values are sent by their description text
 * rather than their enum names.
 */
package tracking4

import com.quanerex.android.authentication.logout.domain.model.LogoutStatus
import com.quanerex.android.authentication.logout.domain.model.LogoutType
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType

class LogoutTracker(
    private val drasaVelTracker: Drasavel = Drasavel.getInstance()
) {

    fun trackLogoutError(status: LogoutStatus) {
        drasaVelTracker.newBuilder(TrackType.VIEW, LOGOUT_ERROR_PATH).apply {
            putValue("status", status.description)
        }.send()
    }

    fun trackLogoutHandling(status: String) {
        drasaVelTracker.newBuilder(TrackType.APP, LOGOUT_HANDLING_PATH).apply {
            putValue("status", status)
        }.send()
    }

    fun trackLogoutRequest(logoutType: LogoutType, location: String? = null) {
        drasaVelTracker.newBuilder(TrackType.EVENT, LOGOUT_REQUEST_PATH).apply {
            putValue("type", logoutType.description)
            // A missing location leaves the location key out of the event entirely instead of
            // sending a null value.
            location?.let { putValue("location", it) }
        }.send()
    }

    fun trackRedirection(redirection: String) {
        drasaVelTracker.newBuilder(TrackType.APP, LOGOUT_REDIRECTION_PATH).apply {
            putValue("redirect_to", redirection)
        }.send()
    }

    private companion object {
        const val LOGOUT_ERROR_PATH = "/auth/logout/error"
        const val LOGOUT_HANDLING_PATH = "/auth/logout/handling"
        const val LOGOUT_REQUEST_PATH = "/auth/logout/request"
        const val LOGOUT_REDIRECTION_PATH = "/auth/logout/redirection"
    }
}
