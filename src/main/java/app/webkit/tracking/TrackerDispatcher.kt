/*
 * Sends each view or event to two analytics back ends, GA and Drasavel, from one track call. track
 * stores its arguments in a private TrackableData; each dispatcher then reads it and branches on
 * its type, so a TrackType other than VIEW or EVENT sends nothing. Both back ends get a page name
 * built from basePath and subPath, upper-cased for GA and lower-cased for Drasavel, plus the flow
 * value. GA calls also read the site id, the user id and a business prefix.
 */
package app.webkit.tracking

import android.content.Context
import com.quanerex.android.analytics.GATracker
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.pdfviewer.tracking.TrackerProvider
import com.quanerex.android.pdfviewer.tracking.TrackerProvider.ANALYTICS
import com.quanerex.android.pdfviewer.tracking.TrackerProvider.DRASAVEL
import java.util.Locale

class TrackerDispatcher(
    private val context: Context,
) : TrackingRepository {

    /**
     * Read by every send method; it is uninitialized until the first track call.
     */
    private lateinit var trackableData: TrackableData

    /**
     * This field is overwritten on every call and both dispatchers read it, so it must be set
     * before them. GA is sent before Drasavel.
     */
    override fun track(type: TrackType, basePath: String, subPath: String, flow: String) {
        this.trackableData = TrackableData(type, basePath, subPath, flow)
        dispatchGA()
        dispatchDrasavel()
    }

    private fun dispatchGA() {
        when (trackableData.type) {
            TrackType.VIEW -> sendGAView()
            TrackType.EVENT -> sendGAEvent()
            else -> return
        }
    }

    private fun sendGAView() {
        val prefix = readBusinessPrefix()
        // Throws when no site id is set; because GA runs first, Drasavel is then skipped too.
        val siteId = AuthenticationFacade.getSiteId()!!
        val userId = AuthenticationFacade.getUserId()
        val pathName = formatPageName(
            ANALYTICS,
            trackableData.basePath,
            trackableData.subPath,
        )
        GATracker.sendScreenWithCustomDimensions(
            siteId,
            pathName,
            trackableData.flowTypeParams(),
            userId,
            context,
            prefix,
        )
    }

    private fun sendGAEvent() {
        val prefix = readBusinessPrefix()
        // As in the view case, a missing site id throws here before Drasavel runs.
        val siteId = AuthenticationFacade.getSiteId()!!
        val userId = AuthenticationFacade.getUserId()
        // The event passes subPath before basePath, both upper-cased with the device locale; for
        // example "buy" and "home" become "BUY" and "HOME".
        GATracker.sendEventWithCustomDimensions(
            siteId,
            trackableData.subPath.uppercase(Locale.getDefault()),
            trackableData.basePath.uppercase(Locale.getDefault()),
            null,
            null,
            trackableData.flowTypeParams(),
            userId,
            context,
            prefix,
        )
    }

    private fun dispatchDrasavel() {
        when (trackableData.type) {
            TrackType.VIEW -> sendDrasavelView()
            TrackType.EVENT -> sendDrasavelEvent()
            else -> return
        }
    }

    private fun sendDrasavelView() {
        val pathName = formatPageName(
            DRASAVEL,
            trackableData.basePath,
            trackableData.subPath,
        )
        val eventBuilder = Drasavel.viewBuilder(pathName)
        // Drasavel gets the flow under "flow", while GA gets it under "flowtype".
        eventBuilder.putAll(trackableData.flowParams())
        eventBuilder.send()
    }

    private fun sendDrasavelEvent() {
        val pathName = formatPageName(
            DRASAVEL,
            trackableData.basePath,
            trackableData.subPath,
        )
        val eventBuilder = Drasavel.eventBuilder(pathName)
        eventBuilder.putAll(trackableData.flowParams())
        eventBuilder.send()
    }

    private fun formatPageName(
        type: TrackerProvider,
        basePath: String,
        pageName: String,
    ): String {
        // For example, "Home" and "Buy" give "home/buy" for Drasavel and "HOME/BUY/" for GA; an
        // empty pageName gives "home/" and "HOME/".
        val name = String.format("%s/%s", basePath, pageName)
        return when (type) {
            DRASAVEL -> name.lowercase()
            ANALYTICS -> name.uppercase().appendSlash()
        }
    }

    /**
     * Appends a slash only if absent, so a name already ending in one is not doubled.
     */
    private fun String.appendSlash(): String = if (!this.endsWith("/")) "$this/" else this

    companion object {

        /**
         * Maps the business on the Drasavel session to a two-letter GA prefix; an unknown or
         * missing business, or a null session, gives an empty prefix.
         */
        private fun readBusinessPrefix(): String {
            val sessionInfo = Drasavel.getInstance().trackeable
            val business = sessionInfo?.business
            return when (business) {
                "mercadopago" -> "mp"
                "mercadolibre" -> "ml"
                else -> ""
            }
        }
    }

    /**
     * Snapshot of one track call; flow is private, so it leaves only through the two maps, which
     * differ just in their key.
     */
    private class TrackableData(
        val type: TrackType,
        val basePath: String,
        val subPath: String,
        private val flow: String,
    ) {
        fun flowParams(): Map<String, String> = mapOf("flow" to flow)

        fun flowTypeParams(): Map<String, String> = mapOf("flowtype" to flow)
    }
}
