/*
 * Shows the login error screen described by the ErrorConfig in the intent, and talks to the rest
 * of login through the default event bus. On creation it registers itself, posts a
 * catastrophic-error event, styles the toolbar and draws the error view. A login_success loading
 * event closes it. A back press posts a dismissed event, and either retry callback posts a restart
 * event. It unregisters in onDestroy, so onEvent receives events only while the activity is alive.
 */
package com.quanerex.android.login.error

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.quanerex.android.login.LoginColors
import com.quanerex.android.login.activities.AbstractLoginActivity
import com.quanerex.android.login.event.LoginLoadingEvent
import app.login.binding.FrameLayoutBinding
import errorinfo.PlayCoreErrorInfo
import errorscreen.ErrorScreenHelper
import legacy.EventBusFacade
import login.tracking.TrackerFactory

class ErrorActivity : AbstractLoginActivity() {

    private var binding: FrameLayoutBinding? = null
    private val trackerFactory = TrackerFactory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameLayoutBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // The guard stops this instance from registering a second time if it is already
        // subscribed.
        if (!isEventBusRegistered) {
            registerEventBus(this)
        }
        postEvent(LoginErrorEvent.LoginCatastrophicEvent())
        setupToolbar()
        setupFromIntent()
    }

    // Subscriber method, called by the event bus
    fun onEvent(event: LoginLoadingEvent) {
        // Only the login_success type does anything; every other event type is ignored.
        when (event.eventType) {
            "login_success" -> finish()
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        postEvent(LoginErrorEvent.LoginErrorDismissedEvent())
    }

    /**
     * Unregistering before super.onDestroy keeps the bus from holding a destroyed activity as a
     * subscriber.
     */
    override fun onDestroy() {
        if (isEventBusRegistered) {
            unregisterEventBus(this)
        }
        super.onDestroy()
    }

    private fun setupFromIntent() {
        // A missing or wrongly typed error_config extra fails at once with
        // IllegalArgumentException, because the screen cannot be drawn without it.
        val errorConfig = intent.getSerializableExtra("error_config") as? ErrorConfig ?: throw IllegalArgumentException(EXCEPTION_MESAGGE)
        // Tracking runs only when an exception type is set; inside apply, this is that type
        // string.
        errorConfig.exceptionType?.apply {
            val authId = intent.getStringExtra("authentication_id")
            // The tracker is chosen by whether authentication_id is both non-null and non-empty.
            val tracker = trackerFactory.trackerFor(isValidAuthenticationId(authId))
            tracker.trackLoginError(this, authId)
        }
        binding?.apply {
            showErrorView(errorConfig, frameLayout)
        }
    }

    private fun isValidAuthenticationId(authenticationId: String?): Boolean {
        return authenticationId != null && authenticationId.isNotEmpty()
    }

    private fun showErrorView(
        errorConfig: ErrorConfig,
        errorViewLayout: ViewGroup,
    ) {
        // Without an error value, the generic screen with the retry callback is shown. Otherwise
        // the screen also receives the owner id, code, screen name and exception type.
        if (errorConfig.errorValue == null) {
            ErrorScreenHelper.showErrorScreen(errorViewLayout, ::onRetryClicked)
        } else {
            val errorInfo = PlayCoreErrorInfo(
                scope = errorConfig.ownerId,
                code = errorConfig.errorValue,
                detailType = errorConfig.screenName,
                detailCode = errorConfig.exceptionType
            )
            ErrorScreenHelper.showErrorScreen(errorViewLayout, ::onBannerRestart, errorInfo)
        }
    }

    private fun onRetryClicked(view: View?) {
        postEvent(LoginErrorEvent.LoginRestartEvent())
    }

    private fun onBannerRestart(view: View?) {
        postEvent(LoginErrorEvent.LoginRestartEvent())
    }

    private fun setupToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(applicationContext, toolbarColorRes))
        toolbar.setTitleTextColor(ContextCompat.getColor(applicationContext, toolbarColorRes))
        hideLoadingView()
    }

    private fun postEvent(event: Any?) {
        EventBusFacade.defaultInstance().post(event)
    }

    private fun registerEventBus(subscriber: Any) {
        EventBusFacade.defaultInstance().register(subscriber)
    }

    private fun unregisterEventBus(subscriber: Any) {
        EventBusFacade.defaultInstance().unregister(subscriber)
    }

    /**
     * The bus is asked on every read rather than cached, so the value matches the current
     * registration.
     */
    private val isEventBusRegistered: Boolean get() = EventBusFacade.defaultInstance().isRegistered(this)

    companion object {
        @ColorRes
        private val toolbarColorRes = LoginColors.errorToolbarColor
        private const val EXCEPTION_MESAGGE = "ErrorActivity: unable to get ErrorConfig from intent."
    }
}
