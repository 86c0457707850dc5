/*
 * Displays the generic error screen for a hard-rejected logout. onCreate inflates the frame, fills
 * its error view from SCOPE and the code extra, and then tracks HARD_REJECTED.
 */
package com.quanerex.android.authentication.logout.view

import android.os.Bundle
import com.quanerex.android.authentication.logout.domain.model.LogoutStatus
import com.quanerex.android.commons.core.AbstractActivity
import ui.authentication.FrameBinding
import errorinfo.PlayCoreErrorInfo
import errorscreen.ErrorScreenHelper
import tracking4.LogoutTracker

class LogoutGenericErrorActivity : AbstractActivity() {

    val binding: FrameBinding by lazy { FrameBinding.inflateDetached(layoutInflater) }

    private val logoutEventTracker = LogoutTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        showErrorView()

        // Tracking runs after the error view is built, so the event is logged only when the screen
        // could be shown.
        markHardRejected()
    }

    private fun showErrorView() {
        val errorInfo = PlayCoreErrorInfo(SCOPE, getErrorCode())

        ErrorScreenHelper.showErrorScreen(binding.errorView, errorCodeContext = errorInfo)
    }

    /**
     * A missing code extra throws here inside onCreate, before markHardRejected runs;
     * LogoutRejectedWithErrorStatus supplies it under the same key.
     */
    private fun getErrorCode(): String = intent.getStringExtra(CODE)
        ?: throw IllegalArgumentException(CODE_NOT_FOUND_MESSAGE)

    private fun markHardRejected() = logoutEventTracker.trackLogoutError(LogoutStatus.HARD_REJECTED)

    companion object {
        private const val SCOPE = "ATH"
        private const val CODE = "code"
        private const val CODE_NOT_FOUND_MESSAGE = "LogoutGenericErrorActivity: unable to get code from intent."
    }
}
