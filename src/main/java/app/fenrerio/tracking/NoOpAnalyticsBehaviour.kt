/*
 * A shared, always-disabled TrackingInfo with an empty screen name and no custom dimensions.
 */
package app.fenrerio.tracking

import com.quanerex.android.analytics.AnalyticsBehaviour

class NoOpAnalyticsBehaviour private constructor() : AnalyticsBehaviour.TrackingInfo {

    override fun isEnabled() = false

    override fun getScreenName() = ""

    override fun getCustomDimensions() = emptyMap<Int, String>()

    companion object {
        // The private constructor makes this the only instance, and @JvmField exposes it to Java
        // as a static field.
        @JvmField
        val NO_OP = NoOpAnalyticsBehaviour()
    }
}
