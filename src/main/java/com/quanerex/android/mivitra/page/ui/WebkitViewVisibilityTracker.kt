/*
 * Tells the page's web view and component view, whichever exist, when the screen appears or
 * disappears, by sending view_appeared or view_disappeared. onShow and onHide notify unless the
 * view is marked hidden and the hidden-state feature flag is on; then only setHidden reports
 * changes, sending the message that matches the new value.
 */
package com.quanerex.android.mivitra.page.ui

import delegates.ErrorMappers
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.core.WebKitView
import app.uri.FeatureFlags

class WebkitViewVisibilityTracker(
    webView: WebKitView?,
    componentView: WebkitComponentView?,
    private val featureFlagChecker: FeatureFlags
) {

    private val webView by ErrorMappers.of(webView)
    private val componentView by ErrorMappers.of(componentView)

    private var hidden = false

    private val isFeatureEnabled : Boolean
        get() = featureFlagChecker.isHiddenStateOnPageLifecycleEnabled()

    private fun notifyAppeared() {
        webView?.postMessageToJs(VIEW_APPEARED_MSG, null)
        componentView?.sendWebMessage(VIEW_APPEARED_MSG, null)
    }

    private fun notifyDisappeared() {
        webView?.postMessageToJs(VIEW_DISAPPEARED_MSG, null)
        componentView?.sendWebMessage(VIEW_DISAPPEARED_MSG, null)
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden

        // Stored before the check, so with the flag off the value is still kept and gates onShow
        // and onHide once the flag turns on.
        if (!isFeatureEnabled) return

        if (hidden) notifyDisappeared() else notifyAppeared()
    }

    // While hidden with the feature on, visibility is driven by setHidden instead
    fun onHide() {
        if (!hidden || !isFeatureEnabled) {
            notifyDisappeared()
        }
    }

    fun onShow() {
        if (!hidden || !isFeatureEnabled) {
            notifyAppeared()
        }
    }

    companion object {
        const val VIEW_APPEARED_MSG = "view_appeared"
        const val VIEW_DISAPPEARED_MSG = "view_disappeared"
    }
}
