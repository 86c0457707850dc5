/*
 * Sends webview tracking paths through the inherited track method of WebkitTrackerWrapper, which
 * receives the session id, webkit version and tracker from the constructor. Event and page
 * tracking are gated, and each fires when either a URL query flag or the matching feature flag is
 * on. Command, navigation and usage tracking have no gate and always call track.
 */
package app.webview.tracking

import app.uri.FeatureFlags
import app.webkit.tracking2.WebkitTracker
import app.webkit.tracking2.WebkitTrackerWrapper
import session2.SessionId
import uri.params.UrlQueryParams
import webkit.tracking2.EventPath
import webkit.tracking2.NativeActionPath
import webkit.tracking2.NavigationPath
import webkit.tracking2.PagePath
import webkit.tracking2.UsagePath

class TrackingReporter(
    trackId: SessionId,
    webkitVersion: String,
    drasaVelTrackerWrapper: WebkitTracker,
    private val pageFeatureFlagChecker: FeatureFlags,
    private val queryParamsProvider: UrlQueryParams
) : WebkitTrackerWrapper(
    trackId,
    webkitVersion,
    drasaVelTrackerWrapper
) {
    fun trackEvent(category: String?, action: String?, value: Int?, label: String?) {
        // The query flag is checked first, so the feature flag is only consulted when the query
        // flag is false.
        if (queryParamsProvider.isErrorTrackEnabled || pageFeatureFlagChecker.isErrorTrackOnWebkitEnabled()) {
            track(EventPath(category, action, value, label))
        }
    }

    fun trackPage(viewTitle: String?) {
        if (queryParamsProvider.isRenderedTrackEnabled || pageFeatureFlagChecker.isRenderedTrackOnWebkitEnabled()) {
            track(PagePath(viewTitle))
        }
    }

    /**
     * Unlike events and pages, native commands are tracked whatever the flags say.
     */
    fun trackCommand(url: String, command: String) {
        track(NativeActionPath(url, command))
    }

    fun trackNavigation(referrer: String?, isAutoRedirect: Boolean, navigationType: String) {
        track(NavigationPath(referrer, isAutoRedirect, navigationType))
    }

    fun trackQueryParams(
        queriesKey: String?,
        queryParams: List<String>,
        hasNoCatalogueParam: Boolean
    ) {
        track(
            UsagePath(
                queriesKey,
                queryParams,
                hasNoCatalogueParam
            )
        )
    }
}
