/*
 * Turns the activity result of a Play in-app update flow into an accept, ignore or fail use-case
 * call. The request code used to launch the flow tells which kind of update it was. A cancel or a
 * failure notifies listener before it is reported, but a success does not. Any other result code
 * does nothing.
 */
package com.quanerex.android.inappupdates.core.presentation.googleflow

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK

import com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED
import com.quanerex.android.inappupdates.core.domain.policy.GoogleType
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate
import com.quanerex.android.inappupdates.core.domain.policy.UpdateType

import inappupdates.core.domain.usecase.AcceptUpdate
import inappupdates.core.domain.usecase.FailUpdate
import inappupdates.core.domain.usecase.IgnoreUpdate

class InAppUpdatesResultHandler(
    private val acceptUpdate: AcceptUpdate,
    private val ignoreUpdate: IgnoreUpdate,
    private val failUpdate: FailUpdate
) {
    /**
     * Defaults to a no-op; callers set it to react when the flow ends without the update being
     * accepted.
     */
    var listener: () -> Unit = {}

    fun handleResult(requestCode: Int, resultCode: Int) {
        // A request code other than 717, 718 or 719 maps to null, and the !! below then throws
        // NullPointerException for the three handled result codes.
        val updateType = requestCode.toUpdateType()
        when (resultCode) {
            RESULT_OK -> {
                acceptUpdate(updateType!!)
            }
            RESULT_CANCELED -> {
                listener()
                ignoreUpdate(updateType!!)
            }
            RESULT_IN_APP_UPDATE_FAILED -> {
                listener()
                failUpdate(updateType!!)
            }
        }
    }

    // Maps the request code used to launch the update flow to its update type.
    private fun Int.toUpdateType(): UpdateType? = when (this) {
        // 717 is the only code mapped to a destructive update; 718 and 719 differ only in
        // IMMEDIATE versus FLEXIBLE.
        717 -> GoogleUpdate(
            destructive = true,
            googleType = GoogleType.IMMEDIATE
        )

        718 -> GoogleUpdate(
            destructive = false,
            googleType = GoogleType.IMMEDIATE
        )

        719 -> GoogleUpdate(
            destructive = false,
            googleType = GoogleType.FLEXIBLE
        )

        else -> null
    }
}
