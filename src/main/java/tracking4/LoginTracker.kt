/*
 * Sends login analytics through a Drasavel tracker. One call records which strategy stored the
 * secure session, and the other reports the login status seen at application startup. Each
 * LoginTracker instance tags its session events with one random UUID made when it is constructed.
 */
package tracking4

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType
import java.util.UUID

class LoginTracker(
    private val drasaVelTracker: Drasavel = Drasavel.getInstance()
) {
    private val sessionId = UUID.randomUUID().toString()

    fun trackSessionStored(strategyName: String) {
        // Session events are dropped silently while the tracker's storage is not ready, whereas
        // login status events are always built and sent.
        if (!drasaVelTracker.isStorageReady) return
        drasaVelTracker.newBuilder(TrackType.APP, SECURE_SESSION_STORED_PATH).apply {
            putValue("identifier", sessionId)
            putValue("strategy_used", strategyName)
        }.send()
    }

    fun trackLoginStatus(statusCode: String, isLogged: Boolean) {
        drasaVelTracker.newBuilder(TrackType.EVENT, LOGIN_STATUS_PATH).apply {
            putValue("smartlock_status", statusCode)
            putValue("section", "application_startup")
            putValue("is_logged", isLogged)
        }.send()
    }

    private companion object {
        const val SECURE_SESSION_STORED_PATH = "/login/secure_session_stored"
        const val LOGIN_STATUS_PATH = "/login/status"
    }
}
