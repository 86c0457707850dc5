package com.quanerex.android.authentication.logout.domain.model

/**
 * What started a logout; the description is the value sent in the logout request and its tracks.
 */
enum class LogoutType(val description: String) {
    INTERCEPTED("intercepted"),
    MANUAL("manual")
}
