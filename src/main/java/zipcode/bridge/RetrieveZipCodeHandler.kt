/*
 * Takes a zip code or a location sent by the web page and hands it to the finder activity. A
 * non-blank zip code wins over a location, and the zip code is normalised for the current site
 * before the search. If neither value is usable, the callback gets an error reply and the activity
 * is told about the failure.
 */
package zipcode.bridge

import app.bridge.handlers.BridgeHandler
import app.site.SiteIdManager
import app.webview2.ResultCallback
import app.webview2.WebViewHost
import com.quanerex.android.addresses.zipcode.views.ZipCodeFinderWebViewActivity

class RetrieveZipCodeHandler : BridgeHandler {

    override fun handle(
        linker: WebViewHost,
        args: Any,
        callback: ResultCallback
    ) {
        if (args is Map<*, *>) {
            // A value that is present but is not a String makes these casts throw.
            val zipCode = args["zip_code"] as String?
            val location = args["location"] as String?

            when {
                // Blank counts as absent. For example, a zip of "  " with a location of "Centro"
                // falls through to the location branch.
                zipCode.isNullOrBlank().not() -> {
                    callback.onResult(mapOf("result" to "ok"), null)
                    // On MLB, "01310-100" becomes "01310100" before the search. The non-null
                    // assertion below holds because this branch already rejected null.
                    val normalizedZipCode = ZipCodeUtils.normalizeZipCode(
                        siteId = SiteIdManager.getInstance().siteId,
                        zipCode = zipCode!!
                    )
                    (linker as ZipCodeFinderWebViewActivity).searchZipCode(normalizedZipCode)
                }

                location.isNullOrBlank().not() -> {
                    callback.onResult(mapOf("result" to "ok"), null)
                    (linker as ZipCodeFinderWebViewActivity).submitLocation(location!!)
                }

                else -> {
                    val schemeError =
                        "Expected an object like {\"topic\": \"my_topic\", \"event_method\": \"my_method\"}"
                    val errorMessage = "No zipcode or location were sent"
                    callback.onResult(mapOf("result" to schemeError), errorMessage)
                    (linker as ZipCodeFinderWebViewActivity).reportError(
                        Throwable(
                            errorMessage
                        )
                    )
                }
            }
        }
    }

    companion object {
        const val TOPIC = "retrieve_zip_code"
    }
}
