/*
 * Adds a fixed native version header to each request before it loads.
 */
package webkit

import app.common.params.WebKitRequest
import webview.interceptors.BeforeLoadUrlInterceptor

class NativeVersionHeaderInterceptor :
    BeforeLoadUrlInterceptor {

    override suspend fun intercept(request: WebKitRequest): WebKitRequest {
        val versionHeader = X_WEBKIT_NATIVE_VERSION to "11.12.1"
        // Adding a pair to the map overwrites any existing value for this header.
        return request.copy(headers = request.headers + versionHeader)
    }

    companion object {
        private const val X_WEBKIT_NATIVE_VERSION = "x-webkit-native-version"
    }
}
