/*
 * Maps each WebView support question to a fixed remote feature-flag key and reads it through
 * FeatureFlagReader with the caller's context. Every key falls back to false when the flag is
 * missing, because the reader's default fallback is false. The two methods that pass false
 * explicitly behave the same as the ones that omit it.
 */
package app.webkit.flags

import android.content.Context

class WebViewFlags(
    private val checker: FeatureFlagReader,
) : WebViewSupportChecker {

    override fun isSupported(context: Context): Boolean =
        checker.isEnabled(context, Companion.WEBVIEW_ERROR)

    override fun shouldConfigureOnAttach(context: Context): Boolean =
        checker.isEnabled(context, Companion.WEBVIEW_NEW_INIT_ENABLED, false)

    override fun isEvaluateJavascriptEnabled(context: Context): Boolean =
        checker.isEnabled(context, Companion.IS_EVALUATE_JS_ACTIVE)

    fun isMeliSessionIdHeadersEnabled(context: Context): Boolean =
        checker.isEnabled(context, Companion.MELI_SESSION_ID_HEADERS_ENABLED, false)

    companion object {
        private const val WEBVIEW_ERROR = "webview_error"
        private const val WEBVIEW_NEW_INIT_ENABLED = "is_webview_new_init_enabled"
        private const val IS_EVALUATE_JS_ACTIVE = "is_evaluate_js_active"
        private const val MELI_SESSION_ID_HEADERS_ENABLED = "is_meli_session_id_headers_enabled"
    }
}
