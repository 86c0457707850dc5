/*
 * Receives a deep link and, when the tracked top activity is EmailValidationWebViewActivity, turns
 * the link's code query parameter into an email validation URI opened through PackageIntent. Every
 * other case, including missing data or a missing code, opens EVMagicLinkErrorActivity. Both paths
 * finish this activity.
 */
package com.quanerex.android.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.intent.PackageIntent
import app.login.binding.CoordinatorContentBinding
import deeplink.UrlFactory

public class CompletionCodeListenerActivity : AppCompatActivity() {

    private val activityTracker: ActivityTracker = ActivityTracker.getInstance()
    private val deepLinkResolver = UrlFactory()
    private lateinit var binding: CoordinatorContentBinding

    /**
     * The return inside let skips openErrorScreen; the error path is reached when validation is
     * not in progress or the intent data or its code parameter is null.
     */
    private fun handleDeepLink() {
        if (isInEmailValidation()) {
            intent.data?.getQueryParameter("code")?.let { token ->
                val emailValidation = deepLinkResolver.buildEmailValidationUri(token)
                startActivity(PackageIntent(this, emailValidation))
                finish()
                return
            }
        }
        openErrorScreen()
    }

    private fun openErrorScreen() {
        startActivity(Intent(this, EVMagicLinkErrorActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before routing even though handleDeepLink finishes the activity on every
        // path.
        binding = CoordinatorContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleDeepLink()
    }

    private fun isInEmailValidation(): Boolean {
        // Depends on the singleton tracker having recorded the email validation screen as the top
        // activity before this deep link arrives.
        return activityTracker.getTopActivity() is EmailValidationWebViewActivity
    }

    public companion object {
    }
}
