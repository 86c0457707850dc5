/*
 * A suspending hook given a web view provider result, possibly null, that answers with an
 * InterceptionResult.
 */
package webview.interceptors

import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import webview.WebViewProviderResult

interface ErrorInterceptor {
    suspend fun intercept(result: WebViewProviderResult?): InterceptionResult
}
