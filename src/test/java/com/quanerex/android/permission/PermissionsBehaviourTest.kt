/*
 * Opens a real screen, asks its PermissionsBehaviour for permissions on behalf of a caller, and
 * checks two things: what reaches the system's permission prompt and the PermissionsResultEvent
 * published on the dispatcher topic. A listener subscribed before each test collects every event
 * on that topic into results. It is unsubscribed afterwards so that a later test's events don't
 * land in this instance's list.
 */
package com.quanerex.android.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.drasavel.experiments.DrasavelExperimentsForceActivity
import com.quanerex.android.permission.permissions.PermissionsResultEvent
import com.valdatec.open
import events2.BundleEventListener
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Every screen on AbstractActivity carries the permission behaviour: it asks the system only for
 * what isn't granted and hands the result, with its caller and request code, to the data dispatcher.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionsBehaviourTest {

    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<PermissionsResultEvent>()
    /**
     * Each event arrives as a Bundle, and the result is read from its serializable extra under the
     * action key.
     */
    private val listener = BundleEventListener {
        results += it.getSerializable("permissions_result_event_action") as PermissionsResultEvent
    }

    @Before
    fun subscribe() {
        DispatcherRegistry.subscribe("permissions_behaviour_event_topic", listener)
    }

    @After
    fun unsubscribe() {
        DispatcherRegistry.unsubscribe("permissions_behaviour_event_topic", listener)
    }

    private fun requestOnAScreen(vararg permissions: String): DrasavelExperimentsForceActivity {
        val screen = Robolectric.buildActivity(DrasavelExperimentsForceActivity::class.java).open()
        screen.behaviourRegistry.getBehaviour(PermissionsBehaviour::class.java)!!
            .requestPermissionsForCaller(arrayOf(*permissions), 7, "scanner")
        // Idling runs whatever the behaviour posted to the main looper before the prompt or the
        // events are inspected.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun onlyTheMissingPermissionIsAskedAndTheAnswerReachesTheCaller() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)

        val screen = requestOnAScreen(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val asked = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        // The answer covers only the one permission that was actually asked for, yet the event
        // must still carry the caller's own code 7 and report CAMERA granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val event = results.single()
        assertEquals(7, event.requestCode)
        assertTrue(event.toString(), event.toString().contains("callerId='scanner'"))
        assertTrue(event.areGranted(arrayOf(Manifest.permission.CAMERA)))
    }

    @Test
    fun grantedPermissionsAreReportedWithoutAsking() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val screen = requestOnAScreen(Manifest.permission.CAMERA)

        // When everything is already granted, no prompt appears, but exactly one event is still
        // published.
        assertNull(shadowOf(screen).lastRequestedPermission)
        assertTrue(results.single().areGranted(arrayOf(Manifest.permission.CAMERA)))
    }
}
