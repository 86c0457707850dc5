/*
 * Shows a banner screen that forwards the user to a deep link passed in the launching intent.
 * onCreate reads the "deeplink" extra and, only when it is non-empty, reads the reauth id, wires
 * the click listeners and records the onboarding start. An empty or missing link is reported to
 * the error tracker, and the screen then has no click listeners. The action button opens the link
 * and finishes this activity, while tapping the image just closes it.
 */
package com.quanerex.android.security.native_reauth.ui.challenge

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import app.reauth.tracking.ReauthTracker
import app.view.binding.ItemBannerBinding
import errors.ErrorTracker
import com.quanerex.android.commons.core.AbstractActivity
import deeplink.DeepLinkIntent

class OnBoardingBlockerActivity : AbstractActivity() {

    /**
     * Content container looked up in onCreate; it is only handed to the error tracker, and the
     * cast there throws if the lookup returned null.
     */
    private var rootView: ViewGroup? = null
    private var deeplink: String? = null
    private var reauthId: String? = null

    private val binding by lazy { ItemBannerBinding.inflate(layoutInflater) }
    private val reauthTrack by lazy { ReauthTracker() }

    /**
     * Runs only after onCreate has seen a non-empty deeplink, so the action button never opens an
     * empty link, and the start event is recorded once per creation.
     */
    private fun setupListeners() {
        binding.actionButton.setOnClickListener { openDeeplink(deeplink) }
        binding.image.setOnClickListener { finish() }
        reauthTrack.trackOnboardingStart(reauthId)
    }

    private fun openDeeplink(deeplink: String?) {
        val uri = Uri.parse(deeplink)
        val deeplinkIntent = DeepLinkIntent(this, uri)
        // REORDER_TO_FRONT brings an already running instance of the target activity forward
        // instead of stacking a new one.
        val intent = deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView = window.decorView.findViewById(android.R.id.content)
        setContentView(binding.root)
        deeplink = intent.getStringExtra(DEEPLINK_KEY)

        // isNullOrEmpty covers both a missing extra and "", and either case skips setupListeners
        // entirely.
        if (deeplink.isNullOrEmpty()) {
            ErrorTracker.trackError(
                rootView as ViewGroup,
                11,
                javaClass.name,
                "deeplink null or empty",
                null
            )
        } else {
            reauthId = intent.getStringExtra("reauth_id")
            setupListeners()
        }
    }

    companion object {
        private const val DEEPLINK_KEY = "deeplink"
    }
}
