package com.quanerex.android.login

import android.os.Bundle

/**
 * Activity that loads web page view based on data in intent.
 */
class LoginWebViewRedirectActivity : LoginAbstractWebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With an empty URL, nothing is loaded and the activity stays open.
        getPageUrl()
            .takeIf { it.isNotEmpty() }
            ?.let { loadWebPage(it, headerTitle) }
    }

    /**
     * The URL is taken from the launching intent.
     */
    override fun getPageUrl(): String {
        return intent.getUrlFromIntent()
    }
}
