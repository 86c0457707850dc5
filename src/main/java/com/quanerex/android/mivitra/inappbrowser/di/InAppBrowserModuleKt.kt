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

/**
 * Uri is obtained while building, so each config builder is made for one specific address.
 */
val inAppBrowserModule = DependencyContainer.configure {
    addFactory<InAppBrowserConfigBuilder> {
        InAppBrowserConfigBuilder(
            uri = resolve<Uri>(),
            context = getService<Context>()
        )
    }
    // A factory, so every launcher gets a fresh config builder and query tracker.
    addFactory<WebKitBrowserLauncher> {
        WebKitBrowserLauncher(
            inAppBrowserConfigBuilder = getService<InAppBrowserConfigBuilder>(),
            webkitTracker = getService<WebkitQueryTracker>()
        )
    }
    addSingleton<Drasavel> { Drasavel.getInstance() }
    addSingleton<WebkitTracker> { WebkitTracker(getService<Drasavel>()) }
    addFactory<SessionId> { SessionHolder().session }
    // Each tracker gets a new SessionId from a new SessionHolder, while sharing the singleton
    // WebkitTracker.
    addFactory<WebkitQueryTracker> { WebkitQueryTracker(getService<SessionId>(), "11.12.1", getService<WebkitTracker>()) }
}
