/*
 * Records single sign-on analytics as APP-type Drasavel events. Each method builds an event on a
 * path under /auth/sso, adds its flags, counts or strings as values, and sends it at once. No
 * state is kept between calls, so the methods can be called in any order.
 */
package tracking4

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType

class SsoTracker(
    private val drasaVelTracker: Drasavel = Drasavel.getInstance()
) {

    fun trackActivityHandled(isUserLogged: Boolean) {
        drasaVelTracker.newBuilder(TrackType.APP, ACTIVITY_HANDLED_PATH).apply {
            putValue("is_user_logged", isUserLogged)
        }.send()
    }

    fun trackActivityEventResult(isSsoValid: Boolean, origin: String, userIdReceived: String?) {
        drasaVelTracker.newBuilder(TrackType.APP, ACTIVITY_EVENT_RESULT_PATH).apply {
            putValue("is_sso_valid", isSsoValid)
            putValue("origin", origin)
            // user_id_received is only added when an id arrived, so a null id leaves the key out
            // rather than sending null.
            userIdReceived?.let { putValue("user_id_received", it) }
        }.send()
    }

    fun trackManagerEventResult(isResultSuccess: Boolean) {
        drasaVelTracker.newBuilder(TrackType.APP, MANAGER_EVENT_RESULT_PATH).apply {
            putValue("is_result_success", isResultSuccess)
        }.send()
    }

    fun trackSenderCall(isSenderCall: Boolean) {
        drasaVelTracker.newBuilder(TrackType.APP, SENDER_PATH).apply {
            putValue("is_sender_call", isSenderCall)
        }.send()
    }

    fun trackLaunchProcess(type: String, hasValidSignature: Boolean) {
        // The type becomes an extra path segment, so trackLaunchProcess("intent", true) posts to
        // /auth/sso/launch_process/intent. The service handled and trigger paths are built the
        // same way, which means any type text is placed into the path as given.
        drasaVelTracker.newBuilder(TrackType.APP, "$LAUNCH_PROCESS_PATH/$type").apply {
            putValue("has_valid_signature", hasValidSignature)
        }.send()
    }

    fun trackServiceHandled(type: String, action: String, hasValidSignature: Boolean, isUserLogged: Boolean) {
        drasaVelTracker.newBuilder(TrackType.APP, "$SERVICE_HANDLED_PATH/$type").apply {
            putValue("action", action)
            putValue("has_valid_signature", hasValidSignature)
            putValue("is_user_logged", isUserLogged)
        }.send()
    }

    fun trackTrigger(type: String, sizePackages: Int, action: String) {
        drasaVelTracker.newBuilder(TrackType.APP, "$TRIGGER_PATH/$type").apply {
            // The package count goes out as a number and the action as a string, both under the
            // type-specific trigger path.
            putValue("size_packages", sizePackages)
            putValue("action", action)
        }.send()
    }

    private companion object {
        const val ACTIVITY_HANDLED_PATH = "/auth/sso/activity/handled"
        const val ACTIVITY_EVENT_RESULT_PATH = "/auth/sso/activity/event_result"
        const val MANAGER_EVENT_RESULT_PATH = "/auth/sso/manager/event_result"
        const val SENDER_PATH = "/auth/sso/sender"
        const val LAUNCH_PROCESS_PATH = "/auth/sso/launch_process"
        const val SERVICE_HANDLED_PATH = "/auth/sso/service/handled"
        const val TRIGGER_PATH = "/auth/sso/trigger"
    }
}
