package com.quanerex.android.authentication.logout.domain.model

/**
 * How far a logout goes; the description is the value sent in the logout request.
 */
enum class LogoutMode(val description: String) {
    SOFT("soft"),
    HARD("hard")
}
