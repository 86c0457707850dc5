package deeplink.util

import android.net.Uri
import app.webkit.appconfig.WebkitErrorConfigProvider

/**
 * Replaces the scheme of this url with https when [useHttps] is true.
 */
internal fun String.toHttpsIfNeeded(
    useHttps: Boolean = !WebkitErrorConfigProvider.errorConfig.isDebugErrorScreenEnabled
): String {
    return if (useHttps) Uri.parse(this).buildUpon().scheme("https").build().toString()
    else this
}
