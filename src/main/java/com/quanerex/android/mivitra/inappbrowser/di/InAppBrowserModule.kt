/*
 * Registers the in-app browser's dependencies in a DependencyContainer. The browser launcher is
 * built from a config builder (made from a resolved Uri and a Context) and a WebkitQueryTracker,
 * which in turn needs a SessionId and a WebkitTracker wrapped around the Drasavel instance.
 * Drasavel and WebkitTracker are registered with addSingleton; the other entries use addFactory.
 */
package com.quanerex.android.mivitra.inappbrowser.di

import android.content.Context
import android.net.Uri
import app.common.di.DependencyContainer
import app.webkit.tracking2.WebkitTracker
import com.quanerex.android.drasavel.Drasavel
import inappbrowser.InAppBrowserConfigBuilder
import session2.SessionHolder
import session2.SessionId
import webkit.browser.WebKitBrowserLauncher
import webkit.tracking3.WebkitQueryTracker

val inAppBrowserModule = DependencyContainer.create {
    addFactory(InAppBrowserConfigBuilder::class.java) {
        InAppBrowserConfigBuilder(
            uri = resolve(Uri::class.java),
            context = getService(Context::class.java)
        )
    }
    addFactory(WebKitBrowserLauncher::class.java) {
        WebKitBrowserLauncher(
            configProvider = getService(InAppBrowserConfigBuilder::class.java),
            drasaVelTracker = getService(WebkitQueryTracker::class.java)
        )
    }
    addSingleton(Drasavel::class.java) { Drasavel.getInstance() }
    addSingleton(WebkitTracker::class.java) { WebkitTracker(getService(Drasavel::class.java)) }
    // A new SessionHolder is constructed inside this lambda on each run, and only its session is
    // returned.
    addFactory(SessionId::class.java) { SessionHolder().session }
    addFactory(WebkitQueryTracker::class.java) { WebkitQueryTracker(getService(SessionId::class.java), "11.12.1", getService(WebkitTracker::class.java)) }
}
