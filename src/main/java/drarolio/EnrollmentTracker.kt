/*
 * Sends two analytics events through a Drasavel tracker, one when enrollment starts and one when
 * it finishes, each on its own APP path with a type value and, for the finish event, a success
 * flag. An event is dropped when the tracker's storage is not ready.
 */
package drarolio

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackType

class EnrollmentTracker(
    private val tracker: Drasavel = Drasavel.getInstance()
) {

    fun trackEnrollmentFinish(type: String, success: Boolean) {
        // When storage isn't ready, nothing is queued or retried here; the event is simply lost.
        if (tracker.isStorageReady) {
            tracker.newBuilder(
                TrackType.APP,
                ENROLLMENT_FINISH_PATH
            ).apply {
                putValue(ENROLLMENT_FINISH_TYPE, type)
                putValue(ENROLLMENT_FINISH_SUCCESS, success)
            }.send()
        }
    }

    fun trackEnrollmentStart(type: String) {
        if (tracker.isStorageReady) {
            tracker.newBuilder(
                TrackType.APP,
                ENROLLMENT_START_PATH
            ).apply {
                putValue(ENROLLMENT_START_TYPE, type)
            }.send()
        }
    }

    companion object {
        /**
         * Start and finish use separate paths but share the same "type" key.
         */
        const val ENROLLMENT_START_PATH = "/http_signing/enrollment/start"
        const val ENROLLMENT_START_TYPE = "type"
        const val ENROLLMENT_FINISH_PATH = "/http_signing/enrollment/finish"
        const val ENROLLMENT_FINISH_TYPE = "type"
        const val ENROLLMENT_FINISH_SUCCESS = "success"
    }
}
