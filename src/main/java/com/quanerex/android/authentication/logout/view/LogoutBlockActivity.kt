/*
 * Shows a blocked-logout screen whose single button first counts down and later becomes a
 * redirect. onCreate tracks the BLOCKED status, then passes the intent to BlockLogoutViewModel,
 * observes its state and starts its timer. statusResolver routes each BlockLogoutTimerStatus the
 * state emits either to a time label or to an enabled redirect button. Back presses are swallowed,
 * so the screen is left only through that button.
 */
package com.quanerex.android.authentication.logout.view

import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.authentication.AuthStringIds
import com.quanerex.android.authentication.R
import com.quanerex.android.authentication.logout.data.entities.BlockLogoutTimerStatus
import com.quanerex.android.authentication.logout.domain.model.LogoutStatus
import com.quanerex.android.authentication.logout.viewmodel.BlockLogoutViewModel
import com.quanerex.android.commons.logging.Log
import ui.authentication.ButtonItemBinding
import app.intent.PackageIntent
import tracking4.LogoutTracker

class LogoutBlockActivity : AppCompatActivity() {

    val binding by lazy { ButtonItemBinding.inflateDetached(layoutInflater) }

    /**
     * NewInstanceFactory builds the view model through its no-argument constructor, and lazy
     * delays this until onCreate first uses it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(BlockLogoutViewModel::class.java)
    }

    private val logoutEventTracker = LogoutTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setBlockedStatus()

        with(viewModel) {
            parseIntent(intent)
            observeViewModel()
            startCountDownTimer()
        }
    }

    private fun setupRedirectButton(uri: String) {
        val redirectIntent = PackageIntent(this, Uri.parse(uri))

        with(binding.button) {
            setText(getString(AuthStringIds.errorMessageId))
            // This is the only place shown that enables the button, so it becomes clickable once a
            // UriReference arrives.
            isEnabled = true
            setOnClickListener { redirectAndFinish(uri, redirectIntent, it) }
        }
    }

    private fun redirectAndFinish(
        uri: String,
        redirectIntent: PackageIntent,
        view: View
    ) {
        logoutEventTracker.trackRedirection(uri)
        startActivity(redirectIntent)
        // Finishing takes the block screen off the back stack after the redirect starts.
        finish()
    }

    private fun showRemainingTime(time: Long) {
        // formatElapsedTime takes seconds: 125 becomes 02:05 and 3725 becomes 1:02:05, and the
        // result fills the format string.
        binding.button.text = String.format(
            getString(R.string.authentication_go_to_init_at),
            DateUtils.formatElapsedTime(time)
        )
    }

    private fun statusResolver(status: BlockLogoutTimerStatus) {
        when (status) {
            is BlockLogoutTimerStatus.RemainingTime -> showRemainingTime(status.seconds)
            is BlockLogoutTimerStatus.UriReference -> setupRedirectButton(status.uri)
        }
    }

    private fun observeViewModel() {
        viewModel.getState().observe(this, ::statusResolver)
    }

    private fun setBlockedStatus() = logoutEventTracker.trackLogoutError(LogoutStatus.BLOCKED)

    @Suppress("EmptyFunctionBlock", "DEPRECATION")
    override fun onBackPressed() {
        Log.debug("LogoutBlockActivity", BACK_BUTTON_MESSAGE)
    }

    companion object {
        private const val BACK_BUTTON_MESSAGE = "Back Button was pressed."
    }
}
