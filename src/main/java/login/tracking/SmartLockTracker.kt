/*
 * Reports Smart Lock outcomes for retrieving and saving credentials, one send per call with a
 * fixed path and at most two fields. Retrieval failures are tagged with attempt_type
 * retrieve_credentials, while save problems use their own save_credentials paths.
 */
package login.tracking

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType

/**
 * Smart Lock credential events. It uses the shared Drasavel instance unless another is passed in.
 */
internal class SmartLockTracker(drasaVelTracker: Drasavel = Drasavel.getInstance()) {
    private val tracker: Drasavel = drasaVelTracker

    fun trackCancel() {
        tracker.newBuilder(TrackType.EVENT, "/login/smartlock/multiple_credentials/cancel").send()
    }

    fun trackCredentialSelected() {
        tracker.newBuilder(TrackType.EVENT, "/login/smartlock/multiple_credentials/credential_selected").send()
    }

    /**
     * reason is sent as error, and attempt_type is fixed, so this path only reports credential
     * retrieval failures.
     */
    fun trackFailure(reason: String) {
        tracker.newBuilder(TrackType.EVENT, "/login/smartlock/failure")
            .putValue("attempt_type", "retrieve_credentials")
            .putValue("error", reason)
            .send()
    }

    fun trackAlreadySaved() {
        tracker.newBuilder(TrackType.EVENT, "/login/smartlock/save_credentials/already_saved").send()
    }

    fun trackSaveFailure(status: String) {
        tracker.newBuilder(TrackType.EVENT, "/login/smartlock/save_credentials/failure")
            .putValue("status", status)
            .send()
    }

    /**
     * The outcome goes in a boolean success field rather than in two separate paths.
     */
    fun trackResolutionRequired(success: Boolean) {
        tracker.newBuilder(TrackType.EVENT, "/login/smartlock/save_credentials/resolution_required")
            .putValue("success", success)
            .send()
    }

}
