package com.quanerex.android.security_two_fa.totpinapp.tracking

/**
 * The user's actions on a conformity's success screen, as tracked.
 */
enum class SuccessConformityActionsTrack(val value: String) {
    UNDERSTOOD("understood"),
    BACKGROUND("background")
}
