/*
 * Opens a URL through a webview deeplink on the configured app schema, sent as an implicit
 * ACTION_VIEW intent, so any activity handling that schema can receive it. When none is found,
 * Error is returned instead of throwing. Both results are tagged WEB_VIEW_DEEPLINK.
 */
package app.webkit.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.webkit.config.WebkitComponentAppConfig
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum
import java.net.URLEncoder

internal class WebViewDeeplinkNavigator(
    private val context: Context,
    private val appConfig: WebkitComponentAppConfig,
) {

    private fun buildWebViewUri(uri: Uri): Uri {
        val webViewUrl = String.format(
            WEBVIEW_NAVIGATION_URL_FORMAT,
            appConfig.appSchema,
            URLEncoder.encode(uri.toString(), URL_ENCODING),
        )
        return Uri.parse(webViewUrl)
    }

    fun open(url: String): NavigationResult {
        val uri = Uri.parse(url)

        return try {
            val intent = Intent(Intent.ACTION_VIEW).apply { data = buildWebViewUri(uri) }
            context.startActivity(intent)
            NavigationResult.Success(getNavigationType())
        } catch (error: ActivityNotFoundException) {
            NavigationResult.Error(getNavigationType(), error)
        }
    }

    fun getNavigationType(): NavigationTypeEnum = NavigationTypeEnum.WEB_VIEW_DEEPLINK

    companion object {
        private const val WEBVIEW_NAVIGATION_URL_FORMAT = "%s://webview/?webkit-engine=2&url=%s"
        private const val URL_ENCODING = "utf-8"
    }
}
