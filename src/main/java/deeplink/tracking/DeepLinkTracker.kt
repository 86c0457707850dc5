/*
 * Records a landing deep link as two Drasavel events tagged with the webkit technology: an
 * external-navigation event on /webkit/navigation, then a landing event on /landing/deeplinks,
 * both built from the same url, target link and message.
 */
package deeplink.tracking

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType
import java.util.LinkedHashMap

internal class DeepLinkTracker(private val tracker: Drasavel) {

    private fun trackExternalNavigation(url: String?, targetLink: String?, message: String?) {
        val data = LinkedHashMap<String, Any?>()
        data["url"] = url
        data["target_link"] = targetLink
        data["message"] = message
        data["type_navigation"] = "navigation_deep_link_external"
        tracker.newBuilder(
            TrackType.APP,
            "/webkit/navigation"
        ).putAll(
            data
        ).addTechnology(
            "webkit"
        ).send()
    }

    fun trackLandingDeepLink(url: String?, targetLink: String?, message: String?) {
        val data = LinkedHashMap<String, Any?>()
        // The navigation event is sent before this map is filled; here the url is reported under
        // desired_link instead of url.
        trackExternalNavigation(url, targetLink, message)
        data["desired_link"] = url
        data["target_link"] = targetLink
        data["message"] = message
        tracker.newBuilder(
            TrackType.APP,
            "/landing/deeplinks"
        ).putAll(
            data
        ).addTechnology(
            "webkit"
        ).send()
    }
}
