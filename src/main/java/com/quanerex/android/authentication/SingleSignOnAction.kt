package com.quanerex.android.authentication

/**
 * What a single sign-on broadcast asks the other apps to do; the value travels as the "sso_action" extra.
 */
enum class SingleSignOnAction(val value: String) {
    LOGIN("sso_login_action"),
    LOGOUT("sso_logout_action"),
    ENROLLMENT("sso_enrollment_action")
}
