/*
 * Handles the track_drasavel native action. It copies the request arguments, adds the dialog URI
 * under a deeplink key, wraps them in TrackArgs and, when they are valid, builds and sends one
 * tracking hit of the requested type through the Drasavel singleton. State flows through fields:
 * run must set args before trackByType and fillBuilder read it. fillBuilder records errorMessage
 * when it has no builder, and run then returns that message as a JS error.
 */
package app.ralvelio

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.attributes.AttributeHolder
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.fromMap
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

class DrasavelTrackingAction : NativeAction {
    override val action = "track_drasavel"

    /**
     * Used only through safe calls, so a null instance yields no builder and leads to the error
     * path in fillBuilder.
     */
    private val tracker = Drasavel.getInstance()
    /**
     * Set only by fillBuilder when it gets no builder; run turns any non-null value into an error
     * result.
     */
    private var errorMessage: String? = null

    override val executionMode = ActionFlags.BIT_TWO

    override suspend fun run(
        request: NativeActionRequest,
        context: ActionContext
    ): JsResult {
        val feedArgs = request.args
        // Falls back to Uri.EMPTY, so deepLink is never null here and the deeplink entry is always
        // written.
        val deepLink = context.dialogApi?.uri ?: Uri.EMPTY
        val argsWithDeeplink = argsWithDeeplink(feedArgs, deepLink)
        args = TrackArgs(argsWithDeeplink)
        // Invalid arguments return early, so nothing is tracked.
        if (args.isInvalid()) {
            return JsResult.error(args.errorMessage)
        }
        // A type that matches no branch sends nothing and leaves errorMessage as it was.
        trackByType(context.originalUserAgent, context.activity)

        return errorMessage?.let { errorMessage ->
            JsResult.error(errorMessage)
        } ?: JsResult.success()
    }

    /**
     * Adds the deeplink text under drasavel-tracking-deeplink to a mutable map of the args,
     * replacing any entry with that key, then rebuilds the args with fromMap.
     */
    private fun argsWithDeeplink(feedArgs: NativeActionArgs, deepLink: Uri?): NativeActionArgs {
        val mutableArgs = feedArgs.toMutableMap()
        deepLink?.let {
            mutableArgs["drasavel-tracking-deeplink"] = deepLink.toString()
        }
        return mutableArgs.fromMap()
    }

    /**
     * Each value is stored as a string; a null value becomes the text null.
     */
    private fun addExtras(extras: Map<String, Any?>, trackBuilder: TrackBuilder) {
        for ((key, value) in extras) {
            trackBuilder.putValue(key, value.toString())
        }
    }

    private fun trackByType(userAgent: String, activity: FragmentActivity?) {
        // View hits are skipped when the governance flag is on; event, show and watch go straight
        // to fillBuilder, and every branch passes a null attribute holder.
        when (args.type) {
            "view" -> {
                if (!isGovernanceEnabled(activity)) {
                    fillBuilder(userAgent, tracker?.newBuilder(TrackType.VIEW, args.path), null)
                }
            }

            "event" -> fillBuilder(
                userAgent,
                tracker?.newBuilder(TrackType.EVENT, args.path),
                null
            )

            "show" -> fillBuilder(
                userAgent,
                tracker?.newBuilder(TrackType.SHOW, args.path),
                null
            )

            "watch" -> fillBuilder(
                userAgent,
                tracker?.newBuilder(TrackType.WATCH, args.path),
                null
            )
        }
    }

    /**
     * Returns a new list with webkit appended, e.g. null gives [webkit] and [js] gives [js,
     * webkit].
     */
    private fun List<String>?.withTechnologies(): List<String> {
        val mutableTechnologies = this?.toMutableList() ?: mutableListOf()
        mutableTechnologies.add("webkit")
        return mutableTechnologies
    }

    /**
     * Applies each optional argument to the builder only when present, then sends once; with a
     * null builder it sends nothing and records the builder error name instead.
     */
    private fun fillBuilder(
        userAgent: String,
        trackBuilder: TrackBuilder?,
        attributeHolder: AttributeHolder?
    ) {
        trackBuilder?.let { builder ->
            args.eventData?.let { eventData ->
                builder.putAll(eventData)
            }

            args.fragment?.let { fragment ->
                builder.addMetric("fragment", fragment)
            }

            args.streamName?.let {
                builder.setCategory(args.streamName)
            }

            args.experiments?.let { experiments ->
                addExtras(experiments, builder)
            }

            // The user agent takes precedence over string attributes with the same key.
            var webview: Map<String, Any> = mapOf(
                "userAgent" to userAgent
            )
            attributeHolder?.stringAttributes?.let {
                webview = it + webview
            }
            builder.addMetric("webview", webview)

            args.applicationInfo?.let { applicationInfo ->
                val sdkVersion =
                    applicationInfo["sdk_version"] as? MutableMap<String, Any?>

                attributeHolder?.objectAttributes?.let {
                    if (sdkVersion != null) {
                        sdkVersion.putAll(it)
                        builder.putValue("application", applicationInfo)
                    }
                }

                val business = applicationInfo["business"] as? String
                // Missing, non-string or empty business and app_name values are skipped.
                business?.takeIf { it.isNotEmpty() }?.let(builder::setBusiness)

                val refferer = applicationInfo["app_name"] as? String
                refferer?.takeIf { it.isNotEmpty() }?.let(builder::setReferrer)
            }

            // A missing or non-list value gives null, which still yields [webkit].
            val technologies = args.applicationInfo?.get("technologies")
                    as? List<String>
            builder.setTechnologies(technologies.withTechnologies())

            args.utmParams?.let { utmParams ->
                builder.addCustomData(utmParams)
            }

            args.httpUrl?.let { httpUrl ->
                builder.setScreenName(httpUrl)
            }

            builder.addStringProperty("version_webkit", "v2")
            // serverID becomes the section only when it is non-empty.
            args.serverID?.takeIf { it.isNotEmpty() }?.let(builder::setSection)

            builder.send()
        } ?: run {
            // Reached when no builder was created, for example when the tracker is null; run
            // reports this name as the error.
            errorMessage = NativeApiNames.drasavelTrackBuilder
        }
    }

    private fun TrackBuilder.addCustomData(
        utmParams: Map<String, String>
    ) {
        setUtm(utmParams)
    }

    /**
     * Assigned on every run before use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var args: TrackArgs

    /**
     * A null activity gives false; otherwise the flag's value, with false as its default.
     */
    fun isGovernanceEnabled(activity: FragmentActivity?): Boolean {
        return activity?.let {
            FeatureFlagChecker.isFeatureEnabled(
                it,
                "is_webview_gobernance_enabled",
                false
            )
        } ?: false
    }

    companion object {
    }
}
