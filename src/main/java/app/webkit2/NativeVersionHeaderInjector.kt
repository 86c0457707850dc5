/*
 * Adds a native version header to every request before its URL loads.
 */
package app.webkit2

import app.common.params.WebKitRequest
import webview.interceptors.BeforeLoadUrlInterceptor

class NativeVersionHeaderInjector : BeforeLoadUrlInterceptor {
    /**
     * Map plus replaces any header already using this key.
     */
    override suspend fun intercept(request: WebKitRequest) =
        request.copy(headers = request.headers + ("x-webkit-native-version" to "11.12.1"))

    companion object
}
