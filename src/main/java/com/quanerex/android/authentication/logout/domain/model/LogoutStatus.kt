package com.quanerex.android.authentication.logout.domain.model

/**
 * The outcome of a logout; the description is the status the logout service answers with.
 */
enum class LogoutStatus(val description: String) {
    ACCEPTED("accepted"),
    SCOPED("scoped"),
    SKIPPED("skipped"),
    BLOCKED("blocked"),
    REJECTED("rejected"),
    HARD_REJECTED("hard_rejected")
}
