/*
 * Builds the in-app update flows and their use cases, all sharing one tracker and one update
 * manager lookup. The manager comes from StoreAppUpdates.fromSetting when that returns one, else
 * from one store manager made on first use and kept. CheckUpdates is cached and reused only while
 * the lookup gives back the same manager instance. The shared members are guarded by the object's
 * lock.
 */
package com.quanerex.android.inappupdates.module

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.quanerex.android.inappupdates.core.presentation.bumpflow.BumpDialogFactory
import com.quanerex.android.inappupdates.core.presentation.bumpflow.BumpUpdateFlow
import com.quanerex.android.inappupdates.core.presentation.googleflow.GoogleResumeUpdateFlowFactory
import com.quanerex.android.inappupdates.core.presentation.googleflow.GoogleUpdateFlowFactory
import com.quanerex.android.inappupdates.core.presentation.googleflow.InAppUpdatesResultHandler
import com.quanerex.android.inappupdates.core.presentation.googleflow.immediate.GoogleResumeUpdateFlow
import com.quanerex.android.inappupdates.core.presentation.googleflow.immediate.GoogleUpdateFlow
import inappupdates.core.domain.usecase.AcceptUpdate
import inappupdates.core.domain.usecase.FailUpdate
import inappupdates.core.domain.usecase.IgnoreUpdate
import inappupdates.core.domain.usecase.InAppUpdateTracker
import shared.commons.android.updates.domain.usecase.CheckUpdates
import stubs.inappupdates.StoreAppUpdates

/**
 * Builds the in-app updates' flows on the store's update service (the stand-in of the setting
 * valdatec.update.version when it is given); one update check per service, so its last answer is kept.
 */
object InAppUpdatesModule {

    /**
     * One tracker for every flow and use case built here, so their events all go through the same
     * instance.
     */
    private val tracker = InAppUpdateTracker()
    /**
     * Made from the application context, so the cached manager never holds an activity that was
     * passed in.
     */
    private var playStore: AppUpdateManager? = null
    private var checks: CheckUpdates? = null
    private var checked: AppUpdateManager? = null

    @Synchronized
    private fun appUpdateManager(context: Context): AppUpdateManager = StoreAppUpdates.fromSetting(context)
        ?: playStore ?: AppUpdateManagerFactory.create(context.applicationContext).also { playStore = it }

    @Synchronized
    fun provideCheckUpdates(context: Context): CheckUpdates {
        val manager = appUpdateManager(context)
        // Reuse needs the same instance: if fromSetting gives a new manager on each call, a new
        // CheckUpdates is built and cached each time; a first call on store manager P and a second
        // on P share one CheckUpdates, and a later call on another manager replaces it.
        return checks?.takeIf { checked === manager } ?: CheckUpdates(manager).also {
            checks = it
            checked = manager
        }
    }

    /**
     * The bump flow uses dialogs only and does not need the update manager.
     */
    fun provideBumpUpdateFlow(context: Context) =
        BumpUpdateFlow(context, BumpDialogFactory(context), AcceptUpdate(tracker), IgnoreUpdate(tracker), tracker)

    fun provideGoogleUpdateFlow(context: Context) = GoogleUpdateFlow(appUpdateManager(context), tracker)

    fun provideGoogleResumeUpdateFlow(context: Context) = GoogleResumeUpdateFlow(appUpdateManager(context))

    fun provideGoogleUpdateFlowFactory(context: Context) = GoogleUpdateFlowFactory(appUpdateManager(context), tracker)

    fun provideGoogleResumeUpdateFlowFactory(context: Context) = GoogleResumeUpdateFlowFactory(appUpdateManager(context))

    fun provideInAppUpdatesResultHandler(context: Context) =
        InAppUpdatesResultHandler(AcceptUpdate(tracker), IgnoreUpdate(tracker), FailUpdate(tracker))
}
