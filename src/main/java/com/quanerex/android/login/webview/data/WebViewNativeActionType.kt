package com.quanerex.android.login.webview.data

/**
 * The native actions that a challenge's web page can ask of the login screen that shows it.
 */
enum class WebViewNativeActionType(val type: String) {
    EMAIL_VALIDATION("email_validation"),
    PHONE_VALIDATION("phone_validation")
}
