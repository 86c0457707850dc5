package webkit.uri

import android.net.Uri

/**
 * Class used to check if a url is considered as a webview url
 */
class WebviewUriChecker {

    /**
     * Exact, case-sensitive host comparison. A uri without a host never counts.
     */
    fun isWebviewUri(uri: Uri): Boolean {
        return uri.host == "webview"
    }

    companion object
}
