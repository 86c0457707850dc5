/*
 * Pairs a challenge id with an optional error to show.
 */
package app.totp.ui

import com.quanerex.android.security_two_fa.totpinapp.model.Error

data class ConformityErrorUIState(
    val challengeId: String,
    val error: Error?
)
