/*
 * Reports a web page load failure through ErrorTracker, attaching the url, a device integrity
 * check result and a version name from AppInfoHelper as metadata.
 */
package webkit.errortracking

import android.content.Context
import android.net.Uri
import com.quanerex.android.mivitra.webkitcomponent.utils.AppInfoHelper

class WebViewErrorReporter(
    private val errorTracking: ErrorTracker,
    private val webViewInfoDescriptor: AppInfoHelper
) {

    /**
     * A null url or null version is replaced by fixed text, so each of the three keys is always
     * present.
     */
    fun reportLoadError(context: Context, url: Uri?, e: RuntimeException) {
        val extras = HashMap<String, Any?>()
        extras["url"] = url?.toString() ?: NOT_AVAILABLE
        extras["is_web_view_available"] = webViewInfoDescriptor.checkDeviceIntegrity(context)
        extras["web_view_version"] = webViewInfoDescriptor.getAppVersionName(context)
            ?: WEB_VIEW_VERSION_NOT_AVAILABLE
        errorTracking.report(message = WEB_KIT_LOADING_ERROR, extras, e)
    }

    companion object {
        private const val WEB_KIT_LOADING_ERROR = "Error loading WebKitLanding Layout"
        private const val NOT_AVAILABLE = "Url not available"
        private const val WEB_VIEW_VERSION_NOT_AVAILABLE = "WebView version not available"
    }
}
