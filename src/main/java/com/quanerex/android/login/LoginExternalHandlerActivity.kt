/*
 * Handles the redirect back into the app after an external challenge. It reads the last path
 * segment of the intent's data uri: the cancel path cancels login through ActivityTracker, and the
 * complete path passes the whole uri as captcha params to ExternalChallengeResolver. Missing data
 * or any other path throws TrackableException, which is logged and turned into a "server" error
 * screen. Only a spinner shows, with the toolbar hidden.
 */
package com.quanerex.android.login

import android.os.Bundle
import android.view.View
import app.login.binding.SpinnerLayoutBinding
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.login.api.LoginRequestException

/**
 * Intermediary screen that receives the redirect back into the app once an external challenge finishes,
 * and either cancels the login or completes the challenge depending on the received path.
 */
class LoginExternalHandlerActivity : AbstractChallengeActivity() {

    override fun getTrackingParams(): Map<String, Any>? = null

    override fun getTitleText(): String = throw AbstractMethodError()

    private lateinit var binding: SpinnerLayoutBinding

    override fun hideProgress() {}

    override fun loadResponse(bundle: Bundle?) {}

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = SpinnerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar comes from the parent, and hiding it leaves only the spinner visible.
        hideContentView()
        try {
            // Null data goes through the same logging and error path as an unknown route.
            val data = intent.data ?: throw TrackableException(
                "Login: Intent data for LoginExternalHandlerActivity was null"
            )
            // Only the final path segment is compared, while the resolver receives the full uri
            // including any query.
            when (data.lastPathSegment) {
                LoginExternalHandlerPath.CANCEL.pathName ->
                    ActivityTracker.getInstance().cancelLogin()
                LoginExternalHandlerPath.COMPLETE_CHALLENGE.pathName ->
                    ExternalChallengeResolver(application).resolve(CaptchaParams(data.toString()))
                else -> throw TrackableException(
                    "Login: LoginExternalHandlerActivity called with invalid data path."
                )
            }
        } catch (e: TrackableException) {
            // Only TrackableException is caught here; other exceptions propagate.
            CrashTracker.logException(e)
            showErrorScreen(LoginRequestException("server"))
        }
    }

    /**
     * A call to showProgress closes this activity.
     */
    override fun showProgress() = finish()

    protected fun hideContentView() {
        toolbar.visibility = View.GONE
    }

    override fun applyOpenTransition() {
        // Plays the slide-right-out animation against the empty one.
        overridePendingTransition(animation.ANIM_SLIDE_RIGHT_OUT, animation.ANIM_EMPTY)
    }
}
