package com.quanerex.android.security_two_fa.totpinapp.tracking

/**
 * The user's actions on the QR enrollment's success screen, as tracked.
 */
enum class SuccessEnrollmentActionsTrack(val value: String) {
    UNDERSTOOD("understood"),
    RESCAN("rescan")
}
