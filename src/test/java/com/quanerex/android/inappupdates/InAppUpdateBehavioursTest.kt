/*
 * A stub store is set up through two system properties, a version of 99 and a priority, and read
 * back with StoreAppUpdates.fromSetting; each test clears both afterwards. The screen tests build
 * RBAWebViewActivity, idle the main looper and drive the store's user actions. They hand the
 * activity result to the screen and cycle its lifecycle. The bump tests use a plain Activity and
 * its latest dialog. The last test runs CheckUpdates on the store alone.
 */
package com.quanerex.android.inappupdates

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.android.play.core.install.model.AppUpdateType
import com.quanerex.android.inappupdates.core.domain.policy.BumpUpdate
import com.quanerex.android.inappupdates.core.domain.policy.GoogleType
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate
import com.quanerex.android.inappupdates.module.InAppUpdatesModule
import com.valdatec.RBAWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shared.commons.android.updates.domain.usecase.CheckUpdates
import stubs.inappupdates.StoreAppUpdates

/**
 * The app-wide update behaviours on the home screen, with the store offering a new version: a forced
 * one runs the store's immediate flow, which comes back while it runs; an optional one runs the flexible
 * flow, which the user can turn down for good on that screen. Then the bump dialogs and the rules that
 * choose the update.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateBehavioursTest {

    @After
    fun clearStore() {
        System.clearProperty(StoreAppUpdates.VERSION)
        System.clearProperty(StoreAppUpdates.PRIORITY)
    }

    private fun offer(priority: Int): StoreAppUpdates.Store {
        System.setProperty(StoreAppUpdates.VERSION, "99")
        System.setProperty(StoreAppUpdates.PRIORITY, priority.toString())
        // The !! fails the test if fromSetting gives no store for these settings.
        return StoreAppUpdates.fromSetting(RuntimeEnvironment.getApplication())!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aForcedUpdateShowsTheImmediateFlowAndAcceptingStartsTheUpdate() {
        val store = offer(5)
        val home = Robolectric.buildActivity(RBAWebViewActivity::class.java).setup()
        idle()
        assertTrue(store.isImmediateFlowVisible)

        store.userAcceptsUpdate()
        // The activity result is handed to the screen directly: request code 717 with RESULT_OK.
        shadowOf(home.get()).callOnActivityResult(717, Activity.RESULT_OK, null)
        assertEquals(AppUpdateType.IMMEDIATE, store.typeForUpdateInProgress)
        store.downloadStarts()
        // Once the download has started, a pause and resume puts the immediate flow back on
        // screen.
        home.pause().resume()
        idle()
        assertTrue(store.isImmediateFlowVisible)
    }

    @Test
    fun anOptionalUpdateShowsTheFlexibleFlowAndCanBeIgnored() {
        val store = offer(1)
        val home = Robolectric.buildActivity(RBAWebViewActivity::class.java).setup()
        idle()
        assertTrue(store.isConfirmationDialogVisible)
        assertFalse(store.isImmediateFlowVisible)

        store.userRejectsUpdate()
        // After the cancel, a full stop, restart and resume must not show the confirmation again
        // on this screen.
        shadowOf(home.get()).callOnActivityResult(719, Activity.RESULT_CANCELED, null)
        home.pause().stop().restart().start().resume()
        idle()
        assertFalse(store.isConfirmationDialogVisible)
    }

    @Test
    fun theBumpDialogsUpdateOpensTheStoresPageOnTheWebWithoutAStoreAppAndNotNowOpensNothing() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        InAppUpdatesModule.provideBumpUpdateFlow(screen).showBumpDialog(BumpUpdate(true))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // With no store app to take it, the positive button opens the store's web page for the
        // app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.valdatec", shadowOf(screen).nextStartedActivity.dataString)

        InAppUpdatesModule.provideBumpUpdateFlow(screen).showBumpDialog(BumpUpdate(false))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Not now starts nothing, so the queue of started activities is empty.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun thePriorityDecidesWhetherTheUpdateIsForcedAndNoNewerVersionIsNoUpdate() {
        // Priority 4 already forces the update with the immediate type, while 3 gives an optional
        // flexible one; the cast fails the test if another kind of update comes back.
        val forced = CheckUpdates(offer(4)).execute() as GoogleUpdate
        assertTrue(forced.isForce)
        assertEquals(GoogleType.IMMEDIATE, forced.type)
        val optional = CheckUpdates(offer(3)).execute() as GoogleUpdate
        assertFalse(optional.isForce)
        assertEquals(GoogleType.FLEXIBLE, optional.type)

        // Priority is still 3 from the last offer, yet version 0 is not newer, so there is no
        // update at all.
        System.setProperty(StoreAppUpdates.VERSION, "0")
        assertNull(CheckUpdates(StoreAppUpdates.fromSetting(RuntimeEnvironment.getApplication())!!).execute())
    }
}
