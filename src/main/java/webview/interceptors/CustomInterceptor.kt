/*
 * A hook that inspects a web view navigation request, possibly null, and answers with an
 * InterceptionResult.
 */
package webview.interceptors

import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import webview.navigation.WebViewNavigationRequest

interface CustomInterceptor {
    fun intercept(request: WebViewNavigationRequest?): InterceptionResult
}
