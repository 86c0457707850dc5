/*
 * Sends the user to an external challenge and closes when it returns. onCreate shows a spinner,
 * restores the challengeLaunched flag, then launchDeepLink starts the "deeplink" uri extra through
 * PackageIntent for a result. The flag is saved in onSaveInstanceState, so a recreated activity
 * does not launch again. Any result with the matching request code finishes the activity with a
 * slide transition. A missing extra is logged and shown as a "server" error screen.
 */
package com.quanerex.android.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.intent.PackageIntent
import app.login.binding.SpinnerLayoutBinding
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.login.api.LoginRequestException

/**
 * Launches the external challenge carried in the intent's deep link extra and finishes once it returns.
 */
class LoginExternalLauncherActivity(isChallengeLaunched: Boolean = false) : AbstractChallengeActivity() {

    override fun getTitleText(): String = throw AbstractMethodError()

    override fun getTrackingParams(): Map<String, Any>? = null

    /**
     * When true, from the constructor or from saved state, launchDeepLink does nothing.
     */
    private var challengeLaunched: Boolean = isChallengeLaunched
    private lateinit var binding: SpinnerLayoutBinding

    override fun hideProgress() {}

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = SpinnerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        restoreState(bundle)
        launchDeepLink()
    }

    private fun launchChallenge(uri: Uri) {
        startActivityForResult(PackageIntent(this, uri), EXTERNAL_HANDLER_REQUEST_CODE)
        // Set only after the launch call returns, so a later recreation skips launching.
        challengeLaunched = true
    }

    fun restoreState(bundle: Bundle?) {
        // On first creation the bundle is null and the current value is kept.
        bundle?.let { challengeLaunched = it.getBoolean(CHALLENGE_LAUNCHED) }
    }

    @VisibleForTesting
    fun launchDeepLink() {
        // Prevents a second external launch when the activity is recreated while the challenge is
        // open.
        if (!challengeLaunched) {
            try {
                val externalChallenge = intent.getParcelableExtra<Uri>("deeplink")
                    ?: throw TrackableException("Login: LoginExternalLauncherActivity's intent didn't have a deep link extra.")

                launchChallenge(externalChallenge)
            } catch (exception: TrackableException) {
                CrashTracker.logException(exception)
                showErrorScreen(LoginRequestException("server"))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code is not checked, so a cancelled challenge also finishes this screen.
        if (requestCode == EXTERNAL_HANDLER_REQUEST_CODE) {
            overridePendingTransition(animation.ANIM_TRANSITION, animation.ANIM_SLIDE_LEFT_OUT)
            finish()
        }
        // The parent still receives every result, including ones with other request codes.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Persisted so a recreated instance knows the external challenge is already open.
        outState.putBoolean(CHALLENGE_LAUNCHED, challengeLaunched)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val CHALLENGE_LAUNCHED = "CHALLENGE_LAUNCHED"
        /**
         * Matches launchChallenge's request with its result in onActivityResult.
         */
        private const val EXTERNAL_HANDLER_REQUEST_CODE = 789
    }
}
