package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.bridge2.WebkitIssueListener
import webview.tracking.WebViewTracker

/**
 * Building this listener requires a WebViewTracker to be resolvable from the same locator.
 */
internal object WebkitIssueListenerFactory : Function1<ServiceLocator, WebkitIssueListener> {
    override fun invoke(module: ServiceLocator): WebkitIssueListener = WebkitIssueListener(
        module.getService(WebViewTracker::class.java)
    )
}
