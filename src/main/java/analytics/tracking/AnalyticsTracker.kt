package analytics.tracking

import com.quanerex.android.drasavel.Drasavel

/**
 * Defaults to the shared Drasavel instance; a caller can pass another tracker.
 */
class AnalyticsTracker(
    private val drasaVelTracker: Drasavel = Drasavel.getInstance()
) {
    /**
     * Empty, but lets extension functions be declared on AnalyticsTracker.Companion.
     */
    companion object
}
