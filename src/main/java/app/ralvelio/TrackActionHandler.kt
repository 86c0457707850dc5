/*
 * Handles the "track_drasavel" page action by turning a page request into one Drasavel track and
 * sending it. run first adds the component's navigation URI to the request args under
 * "drasavel-tracking-deeplink" and wraps them in TrackArgs. If validation fails, it returns an
 * error. Otherwise trackByType picks the TrackType from args.type, and fillBuilder copies the
 * arguments onto a TrackBuilder and calls send. args and errorMessage are shared instance state:
 * run must assign args before the helpers read it, and run reads errorMessage after fillBuilder
 * may have set it.
 */
package app.ralvelio

import androidx.fragment.app.FragmentActivity
import app.attributes.AttributeHolder
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.fromMap
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationUri
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import zendara.PageAction
import zendara.ZendaRaComponent

class TrackActionHandler : PageAction {

    /**
     * Assigned at the start of each run; trackByType and fillBuilder read it, so they can only be
     * called after that.
     */
    private lateinit var args: TrackArgs
    /**
     * Set by fillBuilder when no TrackBuilder could be made; run turns a non-null value into an
     * error result.
     */
    private var errorMessage: String? = null

    override val action = "track_drasavel"
    override val executionMode = ActionFlags.BIT_TWO

    private val tracker = Drasavel.getInstance()

    override suspend fun run(nativeActionRequest: NativeActionRequest, component: ZendaRaComponent): JsResult {
        args = TrackArgs(
            withDeeplink(nativeActionRequest.args, component.navigationUri)
        )

        // isInvalid() is true when the arguments failed validation
        if (args.isInvalid()){
            return JsResult.error(args.errorMessage)
        }

        // The component's user agent is passed as trackName and ends up under the "userAgent" key
        // of the "webview" metric.
        trackByType(component.originalUserAgent, component.activity)

        return errorMessage?.let {
            JsResult.error(it)
        } ?: JsResult.success()

    }

    /**
     * Copies the args into a mutable map so the deeplink can be added; a null deeplink leaves the
     * entries as they were.
     */
    private fun withDeeplink(args: NativeActionArgs, deeplink: NavigationUri?): NativeActionArgs {
        val mutableMap = args.toMutableMap()
        deeplink?.let {
            mutableMap["drasavel-tracking-deeplink"] = it.uri.toString()
        }
        return mutableMap.fromMap()
    }

    /**
     * Each value is stringified, so a null value is stored as the text "null" and a nested map as
     * its toString form.
     */
    private fun addEntries(map: Map<String, Any?>, builder: TrackBuilder) {
        map.forEach {
            builder.putValue(it.key, it.value.toString())
        }
    }

    private fun addExperiments(utm: Map<String, String>, builder: TrackBuilder) {
        builder.setUtm(utm)
    }

    private fun trackByType(
        trackName: String?,
        activity: FragmentActivity?
    ) {
        // A "view" is not tracked at all while the governance flag is on, and run still reports
        // success; the other types ignore the flag. A null tracker gives a null builder, which
        // fillBuilder reports as an error.
        when (args.type) {
            "view" -> if (!isGovernanceEnabled(activity)) {
                val trackBuilder =
                    if (tracker != null) tracker.newBuilder(
                        TrackType.VIEW,
                        args.path
                    ) else null
                fillBuilder(trackName, trackBuilder, null)
            }
            "event" -> {
                val trackBuilder =
                    if (tracker != null) tracker.newBuilder(
                        TrackType.EVENT,
                        args.path
                    ) else null
                fillBuilder(trackName, trackBuilder, null)
            }
            "show" -> {
                val trackBuilder =
                    if (tracker != null) tracker.newBuilder(
                        TrackType.SHOW,
                        args.path
                    ) else null
                fillBuilder(trackName, trackBuilder, null)
            }
            "watch" -> {
                val trackBuilder =
                    if (tracker != null) tracker.newBuilder(
                        TrackType.WATCH,
                        args.path
                    ) else null
                fillBuilder(trackName, trackBuilder, null)
            }

        }
    }

    /**
     * Returns a new list with "webkit" appended and leaves the input untouched: ["native"] gives
     * ["native", "webkit"], and null gives ["webkit"].
     */
    private fun appendWebkitTechnology(
        techList: List<String>?,
    ): List<String> {
        return techList?.let {
            val newList = it.toMutableList()
            newList.add("webkit")
            newList
        } ?: mutableListOf("webkit")
    }


    /**
     * Applies each optional argument only when it is present and calls send last; a null builder
     * records an error and sends nothing.
     */
    private fun fillBuilder(
        trackName: String?,
        trackBuilder: TrackBuilder?,
        nativeAttrs: AttributeHolder?
    ) {
        if (trackBuilder == null) {
            errorMessage = NativeApiNames.drasavelTrackBuilder
            return
        }
        args.eventData?.let {
            trackBuilder.putAll(it)
        }

        if (args.fragment != null) {
            trackBuilder.addMetric("fragment", args.fragment)
        }
        if (args.streamName != null) {
            trackBuilder.setCategory(args.streamName)
        }
        args.experiments?.let {
            addEntries(it, trackBuilder)
        }

        // With nativeAttrs null, as every caller passes, webviewAttributes is this single
        // userAgent entry; otherwise the holder's string attributes are merged in, and userAgent
        // wins on a clash.
        val webviewAttrs = mapOf("userAgent" to trackName)
        val webviewAttributes =
            nativeAttrs?.let {
                val stringAttrs = it.stringAttributes
                stringAttrs?.plus(webviewAttrs)
            } ?: run {
                webviewAttrs
            }


        trackBuilder.addMetric("webview", webviewAttributes)

        // The application map is re-added only after native object attributes are merged into its
        // sdk_version map, which needs both a mutable sdk_version and non-null nativeAttrs.
        args.applicationInfo?.let { application ->

            (application["sdk_version"] as? MutableMap<String, Any?>)?.let { sdkVersion ->
                nativeAttrs?.objectAttributes?.let { attrs ->
                    sdkVersion.putAll(attrs)
                    trackBuilder.putValue("application", application)
                }
            }
            val business = application["business"] as? String
            val appName = application["app_name"] as? String
            // Business and referrer are set only for non-empty strings; missing or non-string
            // values are skipped.
            if(business.isNullOrEmpty().not()) trackBuilder.setBusiness(business)
            if(appName.isNullOrEmpty().not()) trackBuilder.setReferrer(appName)
        }

        trackBuilder.setTechnologies(appendWebkitTechnology((args.applicationInfo?.get("technologies") as? List<String>)))

        args.utmParams?.let {
            addExperiments(it, trackBuilder)
        }
        args.httpUrl?.let {
            trackBuilder.setScreenName(it)
        }
        trackBuilder.addStringProperty("version_webkit", "v2")

        // An empty server_id is ignored rather than set as the section.
        args.serverID?.let {
            if (it.isNotEmpty())
                trackBuilder.setSection(it)
        }

        trackBuilder.send()
    }

    /**
     * Looks up the "is_webview_gobernance_enabled" flag with a default of false; a null activity
     * also counts as disabled.
     */
    fun isGovernanceEnabled(activity: FragmentActivity?) =
        activity?.let {
            FeatureFlagChecker.isFeatureEnabled(
                it, "is_webview_gobernance_enabled", false
            )
        } ?: false
}
