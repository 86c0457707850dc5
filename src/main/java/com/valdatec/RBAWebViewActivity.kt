package com.valdatec

import android.net.Uri
import android.os.Bundle
import com.quanerex.android.mivitra.landing.WebkitLandingActivity

/**
 * The home screen: a web page screen that loads the page its intent names, or the home page of
 * the settings when it names none.
 */
class RBAWebViewActivity : WebkitLandingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base activity reads the page from the intent's "url" parameter, so it is set first.
        if (intent.data?.getQueryParameter("url").isNullOrEmpty()) {
            intent.data = Uri.Builder()
                .appendQueryParameter("url", getString(R.string.home_url))
                .build()
        }
        super.onCreate(savedInstanceState)
    }
}
