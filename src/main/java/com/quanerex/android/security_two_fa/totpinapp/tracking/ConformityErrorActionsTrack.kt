package com.quanerex.android.security_two_fa.totpinapp.tracking

/**
 * The user's actions on a conformity's error screen, as tracked.
 */
enum class ConformityErrorActionsTrack(val value: String) {
    RESCAN("rescan"),
    ENROLL("enroll"),
    GO_HOME("go_home")
}
