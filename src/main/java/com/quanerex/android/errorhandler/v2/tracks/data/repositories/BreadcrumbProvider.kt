package com.quanerex.android.errorhandler.v2.tracks.data.repositories

import monitoring.AppConfigHolder
import com.quanerex.android.errorhandler.v2.tracks.dto.AppView
import com.quanerex.android.errorhandler.v2.tracks.dto.Breadcrumb

/**
 * Reads the tracking session on every call, so results reflect its state at that moment.
 */
internal class BreadcrumbProvider(private val appMonitoring: AppConfigHolder) {
    /**
     * Keeps only each screen's name and module, in session order.
     */
    fun getBreadcrumb() = appMonitoring.trackingSession
        .screens.map { screen -> AppView(screen.name, screen.module) }
        .let { Breadcrumb(it) }

    fun getCurrentScreen() = appMonitoring.trackingSession.screenState.current

    fun getPreviousScreen() = appMonitoring.trackingSession.screenState.previous
}
