/*
 * Reports failure at once with a fixed message when logout is skipped; nothing is recorded and no
 * screen is shown.
 */
package com.quanerex.android.authentication.logout.domain.usecase.status

import action.Action
import callback.LogoutCallback

class LogoutSkippedStatus(
    private val callback: LogoutCallback,
) : Action {

    override fun invoke() = callback.onFailure(Error(MESSAGE))

    companion object {
        private const val MESSAGE = "Auth: logout was skipped by previous rejected location."
    }
}
