package com.quanerex.android.security_two_fa.totpinapp.tracking

/**
 * The user's actions on the QR enrollment screen, as tracked.
 */
enum class EnrollmentActionsTrack(val value: String) {
    ACTIVATE("activate"),
    BACK("back")
}
