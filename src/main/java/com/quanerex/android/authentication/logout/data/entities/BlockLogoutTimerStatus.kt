package com.quanerex.android.authentication.logout.data.entities

/**
 * What the blocked logout screen shows: the seconds left, or the uri to go to once time is up.
 */
sealed class BlockLogoutTimerStatus {
    data class RemainingTime(val seconds: Long) : BlockLogoutTimerStatus()
    data class UriReference(val uri: String) : BlockLogoutTimerStatus()
}
