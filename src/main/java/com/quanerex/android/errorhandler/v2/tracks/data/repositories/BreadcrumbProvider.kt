/*
 * Turns the tracking data source's navigation history into a breadcrumb and screen names.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.repositories

import appconfig.AppConfigHolder
import com.quanerex.android.errorhandler.v2.tracks.dto.AppView
import com.quanerex.android.errorhandler.v2.tracks.dto.Breadcrumb

internal class BreadcrumbProvider(private val appMonitoring: AppConfigHolder) {
    fun getBreadcrumb() = appMonitoring.trackingDataSource
        .navigatedScreens.map { screen -> AppView(screen.name, screen.module) }
        .let { Breadcrumb(it) }

    fun getCurrentScreen(): String = appMonitoring.trackingDataSource.activeScreen.name

    /**
     * Second-to-last navigated screen, e.g. [A, B, C] gives B; under two entries the index is
     * negative and the result is empty.
     */
    fun getPreviousScreen(): String = appMonitoring.trackingDataSource.navigatedScreens
        .let { screens -> screens.getOrNull(screens.size - 2)?.name.orEmpty() }
}
