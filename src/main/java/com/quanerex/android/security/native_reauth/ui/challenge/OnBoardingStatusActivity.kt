/*
 * Shows a closing card for onboarding: onCreate sets the layout, setupViews records the onboarding
 * end once and makes the action button close the screen.
 */
package com.quanerex.android.security.native_reauth.ui.challenge

import android.os.Bundle
import app.reauth.tracking.ReauthTracker
import app.view.binding.ItemCardBinding
import com.quanerex.android.commons.core.AbstractActivity

class OnBoardingStatusActivity : AbstractActivity() {

    private val binding by lazy { ItemCardBinding.inflate(layoutInflater) }
    private val reauthTrack by lazy { ReauthTracker() }

    private fun setupViews() {
        // Recorded as the view is set up, not on the button tap, so the end is counted even if the
        // user leaves another way.
        reauthTrack.trackOnboardingEnd()
        binding.actionButton.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
    }
}
