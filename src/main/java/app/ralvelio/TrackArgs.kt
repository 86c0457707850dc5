/*
 * Reads the tracking arguments from a NativeActionArgs map into typed properties and validates
 * them. Most properties come straight from keys of args. fragment, utmParams and httpUrl are
 * derived from the nested "platform" map at construction, and fragment falls back to the
 * deeplink's URI fragment. isInvalid checks type and then path, and leaves the first failure's
 * text in errorMessage.
 */
package app.ralvelio

import android.net.Uri
import app.support.UriFragmentDecoder
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames

internal class TrackArgs(args: NativeActionArgs) {

    private val platform: MutableMap<String, Any?>? by args.nullableField("platform")
    val type: String? by args.nullableField("type")
    val path: String? by args.nullableField("path")
    val eventData: Map<String, Any?>? by args.nullableField("event_data")
    val deeplink: String? by args.nullableField("drasavel-tracking-deeplink")
    val streamName: String? by args.nullableField("stream_name")
    val experiments: Map<String, Any?>? by args.nullableField("experiments")
    val applicationInfo: Map<String, Any>? by args.nullableField("application")
    val serverID: String? by args.nullableField("server_id")

    private var _errorMessage: String? = null
    val errorMessage: String?
        get() = _errorMessage

    /**
     * Initialized after the delegated deeplink above, which parseDeeplink reads when platform has
     * no fragment string.
     */
    val fragment: String? = resolveFragment(platform?.get("fragment") as? String)
    val utmParams = extractUtm(platform?.get("http") as? Map<*, *>)
    val httpUrl = ((platform?.get("http")) as? Map<*, *>)?.get("http_url") as? String

    private fun resolveFragment(fragment: String?): String? = fragment ?: parseDeeplink()

    /**
     * An empty utm map becomes null, so no UTM is set on the track.
     */
    private fun extractUtm(http: Map<*, *>?): Map<String, String>? =
        (http?.get("utm") as? Map<String, String>)?.let {
            if (it.isNotEmpty()) it else null
        }

    private fun parseDeeplink(): String? =
        deeplink?.let {
            val uri = Uri.parse(it)
            UriFragmentDecoder.getDecodedFragment(uri)
        }


    private fun validateType(type: Any?) = when (type) {
        "event", "view", "show", "watch" -> true
        else -> {
            _errorMessage =
                "The 'type' cannot be null or empty and must be 'view' or 'event' of string type."
            false
        }
    }

    private fun validatePath(path: String?) =
        if (path.isNullOrEmpty()) {
            _errorMessage = NativeApiNames.pathParamKey
            false
        } else {
            true
        }

    /**
     * Short-circuits: a bad type stops before path is checked, so errorMessage describes only the
     * first failure.
     */
    fun isInvalid(): Boolean = !validateType(type) || !validatePath(path)
}
