package webview.interceptors

import android.webkit.WebResourceRequest
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult

/**
 * Asked before the web view navigates to a url; a handled result stops the navigation.
 */
interface NavigationInterceptor {
    fun intercept(url: String?, request: WebResourceRequest?): InterceptionResult
}
