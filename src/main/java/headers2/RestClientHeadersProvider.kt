/*
 * Supplies the common REST client headers with a request id to the webview RequestFactory once
 * register installs this provider.
 */
package headers2

import android.content.Context
import app.http.RequestHeaders
import webview.headers.HeaderProvider
import webview.headers.RequestFactory

class RestClientHeadersProvider() : HeaderProvider {
    private fun getRestClientHeaders(context: Context) = RequestHeaders.commonHeadersWithRequestId(context)

    override fun getHeaders(context: Context): Map<String, String> {
        return getRestClientHeaders(context)
    }

    /**
     * Until this runs, RequestFactory does not use this provider.
     */
    fun register() {
        RequestFactory.setConfiguration(this)
    }
}
