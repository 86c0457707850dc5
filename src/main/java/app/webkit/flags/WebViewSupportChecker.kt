package app.webkit.flags

import android.content.Context

/**
 * The WebView feature flags that the web component and its error tracker read.
 */
interface WebViewSupportChecker {
    fun isSupported(context: Context): Boolean

    fun shouldConfigureOnAttach(context: Context): Boolean

    fun isEvaluateJavascriptEnabled(context: Context): Boolean
}
