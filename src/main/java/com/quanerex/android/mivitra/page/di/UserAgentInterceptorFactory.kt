/*
 * Creates the before-load interceptor for the user agent, seeded with the WebKitView's original
 * user agent.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.UserAgentInterceptor

object UserAgentInterceptorFactory : (ServiceLocator) -> UserAgentInterceptor {
    override fun invoke(factory: ServiceLocator): UserAgentInterceptor {
        // If resolve finds no view or the view has no original agent, orEmpty passes an empty
        // string instead of null.
        return UserAgentInterceptor(factory.resolve(WebKitView::class.java)?.originalUserAgent.orEmpty())
    }
}
