/*
 * Opens the error screen for a failed login request. It packs an error config (screen name, plus
 * the exception type when the exception supplies one) into the intent extras, adds the login
 * tracking id when there is one, and starts the screen from the challenge context's context.
 */
package com.quanerex.android.login

import android.content.Intent
import android.os.Bundle
import com.quanerex.android.login.api.LoginRequestException
import com.quanerex.android.login.error.ErrorActivity
import com.quanerex.android.login.error.ErrorConfig

class ErrorNavigator private constructor() {

    companion object {

        @JvmStatic
        fun showError(loginPlanningInformation: ChallengeContext, exception: LoginRequestException): Unit =
            startErrorActivity(loginPlanningInformation, exception)

        private fun startErrorActivity(loginPlanningInformation: ChallengeContext, e: LoginRequestException) {
            // The screen name is this class's fully qualified name, so the error screen records
            // the navigator as its origin.
            val screenName = ErrorNavigator::class.java.name
            val builder = ErrorConfig.Builder().setScreenName(screenName)
            // The exception type is set only when it is non-null; otherwise the builder keeps its
            // own default.
            e.getExceptionType()?.let {
                builder.setExceptionType(it)
            }
            val extras = Bundle().apply {
                putSerializable("error_config", builder.build())
            }

            val intent = Intent(loginPlanningInformation.context, ErrorActivity::class.java).apply {
                putExtras(extras)
                // Each step of the tracking id path may be null, and an empty id is dropped, so
                // the extra is either absent or non-empty.
                loginPlanningInformation.responseResource?.embedded?.login?.trackingId?.
                takeIf { it.isNotEmpty() }?.run {
                    putExtra("tracking_id", this)
                }
                // This flag lets startActivity work even when the context is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            loginPlanningInformation.context.startActivity(intent)
        }
    }
}
