/*
 * Keeps one in-memory cache and one analytics tracker for the whole process and hands out session
 * use cases built over them. The first access to this object creates both fields and then runs the
 * init block. Each use case property takes these two instances, except the headers one, which
 * takes only the storage.
 */
package com.quanerex.android.authscopedsession.scopedsession.domain

import cache2.MemoryCacheManager
import app.session2.LogoutListener
import app.session2.ScopedSessionHandler
import app.session2.SessionBinding
import app.session2.SessionCoordinator
import app.session2.SessionStateHolder
import app.session2.SessionStore
import analytics.tracking.AnalyticsTracker

object ScopedSessionInstance {

    private val sessionStorage = MemoryCacheManager()

    private val scopedSessionTracker = AnalyticsTracker()

    init {
        // This runs once, on the first access to the object, after both fields above are set. The
        // LogoutListener therefore gets the same storage that every use case later receives.
        LogoutListener(sessionStorage).logout()
    }

    /**
     * Each use case is built on first read and then reused. All of them share this sessionStorage
     * and scopedSessionTracker.
     */
    internal val saveScopedSessionUseCase by lazy {
        ScopedSessionHandler(sessionStorage, scopedSessionTracker)
    }

    internal val getScopedSessionUseCase by lazy {
        SessionBinding(sessionStorage, scopedSessionTracker)
    }

    internal val removeScopedSessionUseCase by lazy {
        SessionStateHolder(sessionStorage, scopedSessionTracker)
    }

    internal val extendExpirationScopedSessionUseCase by lazy {
        SessionCoordinator(sessionStorage, scopedSessionTracker)
    }

    internal val getScopedSessionHeadersUseCase by lazy {
        // This is the only use case built without the tracker.
        SessionStore(sessionStorage)
    }
}
