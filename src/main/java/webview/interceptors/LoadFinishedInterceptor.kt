/*
 * A suspending hook given the url and headers result when a page load finishes.
 */
package webview.interceptors

import webview.WebViewProviderResult

interface LoadFinishedInterceptor {
    suspend fun onPageLoadResult(url: String?, result: WebViewProviderResult.HeadersResult?)
}
