/*
 * Decides where each URL from the web view goes. LoadingUrlHandler classifies the URL and
 * getUrlType maps the result to a FloxUrlType. route then sends a deeplink event to the Flox,
 * wraps a web URL in a webview deeplink, or opens an outside browser. The classifier is one shared
 * field set by initUrlHandler, which FloxWebViewDelegate calls on creation; until it is set, every
 * URL is EXTERNAL. route does nothing when the Flox or its current context is null.
 */
package app.fenrerio.webview

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.network8.LinkHandlerRegistry
import app.webview.packages.OwnAppPackageChecker
import app.webview.packages.PackageManagerResolver
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.event_data_models.deeplink.DeeplinkEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.widgets.webview.FloxUrlType
import com.quanerex.android.mivitra.landing.helper.LandingCustomTabs
import com.quanerex.android.mivitra.security.LoadingUrlHandler

object UrlRouter {
    /**
     * Stays null until initUrlHandler finds a Flox with a context; while it is null, getUrlType
     * returns EXTERNAL.
     */
    private var urlHandler: LoadingUrlHandler? = null

    private fun routeWebUrl(uri: Uri, flox: Flox) {
        val webViewPrefix = resolveWebViewPrefix(flox.currentContext)
        val webUri = Uri.parse(webViewPrefix + Uri.encode(uri.toString()))
        sendDeeplinkEvent(webUri, flox)
    }

    private fun createDeeplinkEvent(uri: Uri, isExternal: Boolean): FloxEvent<*> =
        FloxEvent.FloxEventBuilder<DeeplinkEventData>().withData(
            DeeplinkEventData().apply {
                // Deeplink events always use push mode; isExternal is true only for BROWSER URLs
                // sent by route.
                this.isExternal = isExternal
                url = uri.toString()
                mode = "push"
            }
        ).build("deeplink")

    private fun resolveWebViewPrefix(context: Context): String {
        // Checks the exampleapp webview deeplink with LinkHandlerRegistry; if that link is
        // handled, its prefix is used, otherwise the examplepay one is.
        val deepLinkLmsWebView = Uri.parse("exampleapp://webview/?url=")
        return if (LinkHandlerRegistry.handleUri(deepLinkLmsWebView, context)) {
            "exampleapp://webview/?url="
        } else {
            "examplepay://webview/?url="
        }
    }

    private fun sendDeeplinkEvent(uri: Uri, flox: Flox, isExternal: Boolean = false) {
        val deeplinkEvent = createDeeplinkEvent(uri, isExternal)
        flox.dispatchEvent(deeplinkEvent)
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    private fun openInChrome(uri: Uri, context: Context) {
        // Tries the Chrome launcher activity by explicit component first; FLAG_ACTIVITY_NEW_TASK
        // lets the start work from a non-Activity context.
        try {
            Intent("android.intent.action.MAIN").apply {
                component = ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main")
                addCategory(Intent.CATEGORY_LAUNCHER)
                data = uri
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also {
                context.startActivity(it)
            }
        } catch (ignore: ActivityNotFoundException) {
            // If that activity is not found, falls back to a plain VIEW intent aimed at the
            // browser component that LandingCustomTabs resolves.
            Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = LandingCustomTabs.resolveBrowserComponent(context)
                context.startActivity(this)
            }
        }
    }

    fun getUrlType(uri: Uri, context: Context): FloxUrlType {
        val urlType = urlHandler?.classifyUrl(uri, context)
        // SAME_APP and INTERNAL_APP become WEB_URL for an http or https URI and INTERNAL for any
        // other scheme. AUTHORIZED_WEB_VIEW is always WEB_URL, and any other result, including
        // null when no handler is set, is EXTERNAL.
        return when (urlType) {
            LoadingUrlHandler.UrlType.SAME_APP, LoadingUrlHandler.UrlType.INTERNAL_APP ->
                when {
                    // Only a uri whose scheme is http or https counts as WEB_URL.
                    uri.scheme.equals("http", ignoreCase = true) ||
                        uri.scheme.equals("https", ignoreCase = true) -> FloxUrlType.WEB_URL
                    else -> FloxUrlType.INTERNAL
                }
            LoadingUrlHandler.UrlType.BROWSER -> FloxUrlType.BROWSER
            LoadingUrlHandler.UrlType.AUTHORIZED_WEB_VIEW -> FloxUrlType.WEB_URL
            else -> FloxUrlType.EXTERNAL
        }
    }

    @Suppress("ComplexMethod")
    fun route(uri: Uri, flox: Flox?) {
        flox?.apply {
            currentContext?.let { context ->
                val floxUrlType = getUrlType(uri, context)
                // INTERNAL and BROWSER URIs reach the Flox as deeplink events, with BROWSER marked
                // external. WEB_URL URIs are wrapped first, EXTERNAL ones open in a browser
                // outside the app, and other types are ignored.
                when (floxUrlType) {
                    FloxUrlType.INTERNAL -> sendDeeplinkEvent(uri, this)
                    FloxUrlType.BROWSER -> sendDeeplinkEvent(uri, this, true)
                    FloxUrlType.WEB_URL -> routeWebUrl(uri, this)
                    FloxUrlType.EXTERNAL -> openInChrome(uri, context)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Builds the allow-list chain from the current context's PackageManager; with no Flox or no
     * context, the existing handler stays in place.
     */
    fun initUrlHandler(flox: Flox?) {
        flox?.apply {
            currentContext?.apply {
                val packageManager = this.packageManager
                val packageProvider = PackageManagerResolver(packageManager)
                val urlAllowList = OwnAppPackageChecker(packageProvider)
                urlHandler = LoadingUrlHandler(urlAllowList)
            }
        }
    }
}
