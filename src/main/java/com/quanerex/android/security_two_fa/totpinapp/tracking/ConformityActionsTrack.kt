/*
 * Confirmation dialog actions, each with the lowercase string that gets tracked.
 */
package com.quanerex.android.security_two_fa.totpinapp.tracking

enum class ConformityActionsTrack(val value: String) {
    CONFIRM("confirm"),
    CANCEL("cancel"),
    CLOSE("close")
}
