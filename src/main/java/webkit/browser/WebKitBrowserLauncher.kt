/*
 * Opens a configured URL in a Custom Tab. The builder supplies both the config and a separate Uri
 * whose query parameter names are tracked. Open builds the config, tracks, prepares a tab builder
 * with toolbar color and title visibility, and validates the URL. Then it launches. A failure
 * during launch is wrapped as UnknownInAppBrowserException, and a rejected URL raises
 * InvalidUrlInAppBrowserException.
 */
package webkit.browser

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import app.util2.UrlValidator
import webkit.tracking3.WebkitQueryTracker
import com.quanerex.android.mivitra.inappbrowser.error.InvalidUrlInAppBrowserException
import com.quanerex.android.mivitra.inappbrowser.error.UnknownInAppBrowserException
import inappbrowser.InAppBrowserConfig
import inappbrowser.InAppBrowserConfigBuilder

class WebKitBrowserLauncher(
    private val configProvider: InAppBrowserConfigBuilder,
    private val drasaVelTracker: WebkitQueryTracker
) {

    @Throws(InvalidUrlInAppBrowserException::class, UnknownInAppBrowserException::class)
    fun open(context: Context) {
        val config = getConfig()
        val url = config.url
        // Parameter names come from configProvider.getUri(), not from config.url; they become an
        // empty list when that Uri is null.
        val queryParams = configProvider.getUri()?.queryParameterNames?.toList() ?: emptyList()

        // Tracking runs before validation, so URLs that are later rejected are still tracked.
        drasaVelTracker.trackQueryParams(url, queryParams)

        // This runs outside the try, so an unparseable color throws IllegalArgumentException from
        // Color.parseColor directly.
        val builder = createCustomTabsBuilder(config)

        if (!UrlValidator.isAllowedUrl(url)) {
            throw InvalidUrlInAppBrowserException(url)
        }

        try {
            // Any error while building or launching, such as ActivityNotFoundException, becomes
            // UnknownInAppBrowserException with the URL.
            buildCustomTabsIntent(config, builder).launchUrl(context, Uri.parse(url))
        } catch (e: Throwable) {
            throw UnknownInAppBrowserException(url)
        }
    }

    private fun getConfig(): InAppBrowserConfig {
        return configProvider.build()
    }

    private fun createCustomTabsBuilder(config: InAppBrowserConfig): CustomTabsIntent.Builder {
        val builder = CustomTabsIntent.Builder()
        applyToolbarColor(config.color, builder)
        applyShareState(config.showTitle, builder)
        return builder
    }

    private fun applyToolbarColor(color: String?, builder: CustomTabsIntent.Builder) {
        if (color != null) {
            // The color is expected without a leading '#', so "FF0000" becomes "#FF0000".
            val colorInt: Int = Color.parseColor("#$color")
            val colorSchemeParamsBuilder = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(colorInt)
                .build()
            builder.setDefaultColorSchemeParams(colorSchemeParamsBuilder)
        }
    }

    private fun applyShareState(showTitle: Boolean, builder: CustomTabsIntent.Builder) {
        // Despite the name, this only sets whether the page title is shown.
        builder.setShowTitle(showTitle)
    }

    private fun buildCustomTabsIntent(config: InAppBrowserConfig, builder: CustomTabsIntent.Builder): CustomTabsIntent {
        val intent = builder.build()
        // When keepOnStack is false, FLAG_ACTIVITY_NO_HISTORY stops the tab activity from staying
        // in history after the user leaves it.
        if (!config.keepOnStack) intent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        return intent
    }
}
