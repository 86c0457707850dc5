/*
 * Builds HTTP connections and download requests carrying headers from one HeaderProvider, which is
 * set once through setConfiguration. Both builders ask that provider for headers on every call,
 * passing the given context, and send none while it is unset.
 */
package webview.headers

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.quanerex.android.authentication.AuthenticationFacade
import java.net.HttpURLConnection
import java.net.URL

object RequestFactory {

    private var configuration: HeaderProvider? = null

    fun openConnection(context: Context, url: String): HttpURLConnection? {
        val headers: Map<String, String>? = getHeaders(context)
        // URL throws on a malformed string, and a non-HTTP URL such as file: yields null here.
        return (URL(url).openConnection() as? HttpURLConnection)?.apply {
            // The authorization header is only added together with the configured headers
            if (headers != null) {
                headers.forEach { header ->
                    setRequestProperty(header.key, header.value)
                }
                // The access token is fetched again on each call.
                setRequestProperty("Authorization", " Bearer ${AuthenticationFacade.getAccessToken()}")
            }
        }
    }

    fun createDownloadRequest(context: Context, uri: Uri): DownloadManager.Request {
        val headers: Map<String, String>? = getHeaders(context)
        return DownloadManager.Request(uri).apply {
            // Unlike openConnection, no Authorization header is added to download requests.
            headers?.forEach { header ->
                addRequestHeader(header.key, header.value)
            }
        }
    }

    fun setConfiguration(configuration: HeaderProvider) {
        // Only the first configuration is kept; later calls are ignored.
        if (this.configuration == null) {
            this.configuration = configuration
        }
    }

    private fun getHeaders(context: Context): Map<String, String>? {
        return configuration?.getHeaders(context)
    }
}
