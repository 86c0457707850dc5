/*
 * Carries a challenge's success outcome together with its id and flow.
 */
package app.totp.ui

import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.SuccessEnum

data class ConformityResultUIState(
    val isSuccess: SuccessEnum,
    val challengeId: String,
    val flow: String
)
