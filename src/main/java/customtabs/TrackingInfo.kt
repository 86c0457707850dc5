package customtabs

import com.quanerex.android.analytics.AnalyticsBehaviour

/**
 * A screen's analytics: tracked under its name with the given custom dimensions; a screen without
 * a name isn't tracked.
 */
class TrackingInfo(private val screenName: String?, private val customDimensions: Map<Int, String>) :
    AnalyticsBehaviour.TrackingInfo {

    override fun isEnabled() = screenName != null

    override fun getScreenName() = screenName.orEmpty()

    override fun getCustomDimensions() = customDimensions
}
