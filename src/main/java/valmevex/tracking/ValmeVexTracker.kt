/*
 * Sends analytics events to the Drasavel tracker at three points in device signing: a failed data
 * creation with its error code, a successful creation, and the start of a ticket exchange. Each
 * call builds and sends one APP event immediately.
 */
package valmevex.tracking

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackType

/**
 * Tracks analytics for device signing.
 */
internal class ValmeVexTracker(
    private val drasaVelTracker: Drasavel = Drasavel.getInstance()
) {

    companion object {
        private const val PATH_FAILURE = "/auth/device_signing/data/create/failure"
        private const val PATH_SUCCESS = "/auth/device_signing/data/create/success"
        private const val PATH_EXCHANGE_START = "/auth/device_signing/ticket/exchange/start"
        private const val KEY_CODE = "code"
    }

    fun trackFailure(code: String) {
        val event: TrackBuilder = drasaVelTracker.newBuilder(TrackType.APP, PATH_FAILURE)
        // Only the failure event carries a value, stored under the code key.
        event.putValue(KEY_CODE, code)
        event.send()
    }

    fun trackSuccess() {
        val event: TrackBuilder = drasaVelTracker.newBuilder(TrackType.APP, PATH_SUCCESS)
        event.send()
    }

    fun trackExchangeStart() {
        val event: TrackBuilder = drasaVelTracker.newBuilder(TrackType.APP, PATH_EXCHANGE_START)
        event.send()
    }
}
