/*
 * Shows a progress indicator while the enrollment view model works, and reacts to each UI state it
 * publishes by either closing the screen or launching the state's callback intent. The onCreate
 * method builds the view model and subscribes to its state before passing the saved state and
 * launching URI to extractArguments. The onStart method pushes a local loading state and starts
 * enrollment each time the activity becomes visible.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.EnrollmentTokenViewModel
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.EnrollmentTokenViewModelHolder
import databinding.EnrollmentTokenBinding
import intents.SafeIntent
import app.totp.ui.EnrollmentTokenUIState as EnrollmentTokenUiState

class EnrollmentTokenActivity : AppCompatActivity() {

    /**
     * The binding is inflated on first access, which is setContentView in onCreate, and later
     * accesses reuse it.
     */
    private val binding by lazy { EnrollmentTokenBinding.inflate(layoutInflater) }
    /**
     * This is assigned in setupViewModel, and any access before that throws.
     */
    private lateinit var viewModel: EnrollmentTokenViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupViewModel()

        observeViewModel()

        viewModel.extractArguments(savedInstanceState, intent.data)
    }

    override fun onStart() {
        super.onStart()
        // Show the progress indicator until the enrollment reports its state
        handleState(EnrollmentTokenUiState(loading = true))
        // This is called on every onStart, not only the first.
        viewModel.initEnrollment()
    }

    private fun setupViewModel() {
        viewModel = EnrollmentTokenViewModelHolder.createViewModel(this)
    }

    private fun observeViewModel() {
        viewModel.state.observe(this) { handleState(it) }
    }

    private fun handleState(state: EnrollmentTokenUiState) {
        // A true shouldGoBack overrides every other field, so the activity finishes without
        // touching the progress bar or callback.
        if (state.shouldGoBack) {
            finish()
        } else {
            // INVISIBLE keeps the bar's layout space, unlike GONE.
            binding.progressBar.visibility = if (state.loading) View.VISIBLE else View.INVISIBLE
            // A non-null callback is started through SafeIntent, and this activity finishes so it
            // leaves the back stack.
            state.callback?.apply {
                startActivity(SafeIntent(this@EnrollmentTokenActivity, this))
                finish()
            }
        }
    }

    companion object
}
