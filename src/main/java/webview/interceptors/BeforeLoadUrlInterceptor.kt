/*
 * A suspending hook given a WebKitRequest before its url loads, returning a request or null.
 */
package webview.interceptors

import app.common.params.WebKitRequest

interface BeforeLoadUrlInterceptor {
    suspend fun intercept(request: WebKitRequest): WebKitRequest?
}
