package com.quanerex.android.login

/**
 * The last path segments of the links that bring an external challenge back into the login
 * (meli://login/cancel, meli://login/complete_challenge).
 */
enum class LoginExternalHandlerPath(val pathName: String) {
    CANCEL("cancel"),
    COMPLETE_CHALLENGE("complete_challenge")
}
