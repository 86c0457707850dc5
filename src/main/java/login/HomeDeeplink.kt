/*
 * Builds the home deep link Uri by joining "://home" to a scheme that PlatformUtils derives from
 * the client id.
 */
package login

import android.net.Uri
import auth.http.PlatformUtils

internal class HomeDeeplink(private val clientId: String) {
    fun buildHomeUri(): Uri = Uri.parse(PlatformUtils.prefixWithScheme(HOME_DEEPLINK_SUFFIX, clientId))

    companion object {
        private const val HOME_DEEPLINK_SUFFIX = "://home"
    }
}
