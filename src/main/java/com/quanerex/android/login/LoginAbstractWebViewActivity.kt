/*
 * Shows a web page inside a WebkitPageFragment. onCreate sets the layout that holds the
 * R.id.content_webview container. loadWebPage then rewrites the activity's own intent into an
 * ACTION_VIEW deeplink built from the url and title, and hands that uri to a new fragment. The
 * class also supplies a default page config with a session-less behaviour handler, and clears
 * session-less state once behaviours are configured.
 */
package com.quanerex.android.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.webkit.appconfig.WebkitPageConfig
import webkitconfig.WebkitPageConfigProvider
import app.webkit.appconfig.WebkitPageInterceptors
import app.webkit.interceptors.SessionLessBehaviourHandler
import behaviours.BehaviourRegistry
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.mivitra.page.ui.WebkitPageFragment
import deeplink.UrlFactory
import loginutil.clearSessionLess

/**
 * Base class for activities that load a web page through a deeplinked WebView fragment.
 */
abstract class LoginAbstractWebViewActivity : AbstractActivity(), WebkitPageConfigProvider {

    // ---------------- to be implemented on subclasses ----------------

    /**
     * obtains the page's url to be loaded on the WebView
     */
    abstract fun getPageUrl(): String

    // ------------------------------------------------------------------

    internal val loginDeeplink: UrlFactory = UrlFactory()
    /**
     * The getter resolves the string resource on each access.
     */
    internal val headerTitle: String
        get() = getString(R.string.login_generic_web_view_header_title)

    /**
     * The default config holds only the session-less handler; subclasses build on top of it.
     */
    override fun getPageConfig(): WebkitPageConfig = WebkitPageConfig(
        interceptors = WebkitPageInterceptors(
            configBehaviourInterceptor = mutableListOf(SessionLessBehaviourHandler())
        )
    )

    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        // Runs after the parent has configured its behaviours.
        clearSessionLess()
    }

    internal fun Intent.getUrlFromIntent(): String {
        // Missing intent data or a missing url parameter gives an empty string, not null.
        return data?.getQueryParameter("url") ?: ""
    }

    internal fun loadWebPage(url: String, title: String) {
        // The activity's intent is changed in place, so later reads of intent.data see the
        // deeplink rather than the launch data.
        intent.action = Intent.ACTION_VIEW
        intent.data = buildDeeplinkUri(url, title)
        // replace swaps out any earlier fragment in the container, and the container exists only
        // once onCreate has set the layout.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.content_webview, WebkitPageFragment.newInstance(intent.data))
            .commit()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.content_webview)
    }

    // ---------------- common methods for WebView creation -------------------

    internal open fun buildDeeplinkUri(url: String, title: String): Uri {
        return loginDeeplink.buildWebViewUri(url, title)
    }
}
