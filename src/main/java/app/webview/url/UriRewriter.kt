/*
 * Rebuilds a URI with its authority replaced by the webview2 host, keeping scheme, path, query and
 * fragment.
 */
package app.webview.url

import android.net.Uri

object UriRewriter {

    @JvmStatic
    fun withWebviewAuthority(uri: Uri): Uri {
        val uriBuilder = Uri.parse(uri.toString())
            .buildUpon()
            .authority(HOST_CORE_2)

        if (uri.path.isNullOrEmpty()) {
            uriBuilder.path("/")
        }

        return uriBuilder.build()
    }

    private const val HOST_CORE_2 = "webview2"
}
