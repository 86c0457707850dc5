package com.quanerex.android.security_two_fa.totpinapp.tracking

/**
 * The user's actions on the cancelled conformity's screen, as tracked.
 */
enum class CancelConformityActionsTrack(val value: String) {
    CHECK_SECURITY("check_security"),
    NOT_NOW("not_now")
}
