/*
 * Exercises the flows PermissionManager starts. Each request launches
 * TransparentPermissionsRequesterActivity, which reports at once, asks the system, or hands off to
 * the forced or explanatory modal activity depending on the extras. Results are observed on
 * EventBus: subscribe registers for PERMISSIONS_RESULT before each test, the subscriber decodes
 * each event into results, and unsubscribe removes it afterwards. Robolectric does not launch
 * started activities, so tests take the next started intent from a shadow and build the activity
 * themselves. System answers are fed in by calling onRequestPermissionsResult directly.
 */
package com.quanerex.android.mobile_permissions.permissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import app.events2.EventBus
import app.events2.EventSubscriber
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.quanerex.android.mobile_permissions.permissions.enums.TypeResource
import com.quanerex.android.mobile_permissions.permissions.models.ExplanatoryModal
import com.quanerex.android.mobile_permissions.permissions.models.ForcedModal
import com.quanerex.android.mobile_permissions.permissions.models.Resource
import com.quanerex.android.mobile_permissions.permissions.ui.activities.ExplanatoryModalPermissionsRequesterActivity
import com.quanerex.android.mobile_permissions.permissions.ui.activities.ForcedModalPermissionsRequesterActivity
import com.quanerex.android.mobile_permissions.permissions.ui.activities.TransparentPermissionsRequesterActivity
import com.valdatec.open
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Holds one entry per published event, so comparing the whole list also checks that exactly
     * one result was sent.
     */
    private val results = mutableListOf<Map<Permission, Boolean>>()
    /**
     * The same instance is passed to register and unregister, so unregistering finds it.
     */
    private val subscriber = EventSubscriber { results += PermissionManager.parsePermissionResults(it) }

    @Before
    fun subscribe() {
        EventBus.register("PERMISSIONS_RESULT", subscriber)
    }

    @After
    fun unsubscribe() {
        EventBus.unregister("PERMISSIONS_RESULT", subscriber)
    }

    /**
     * Asks for the permissions and starts the requester activity that the request opens.
     */
    private fun request(vararg permissions: Permission): TransparentPermissionsRequesterActivity {
        // request only starts an activity intent; nothing is asked until the test builds that
        // activity.
        PermissionManager(app).request(*permissions)
        // nextStartedActivity takes the intent off the shadow's queue, so each call sees the next
        // one.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(TransparentPermissionsRequesterActivity::class.java, intent).open()
    }

    /** Clicks the button of the activity's modal that carries the tag. */
    private fun click(activity: FragmentActivity, tag: String) {
        // Idling first lets a modal shown through a posted transaction attach; single fails if
        // there is no modal or more than one.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val modal = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // Buttons are found by tag, so changing the tags in the modal layouts breaks these tests.
        modal.requireView().findViewWithTag<View>(tag).performClick()
    }

    private fun denyAndAnswer(activity: FragmentActivity) {
        // Requires that the activity has already asked; if it has not, asked is null and the next
        // line fails.
        val asked = shadowOf(activity).lastRequestedPermission
        // Builds one denial per requested permission, for example two permissions give two
        // PERMISSION_DENIED entries.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
    }

    @Test
    fun grantedPermissionIsReportedWithoutAsking() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val activity = request(Permission.Camera)

        // Null means no system permission request was ever made.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(listOf(mapOf<Permission, Boolean>(Permission.Camera to true)), results)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedPermissionIsAskedForAndReportedDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)

        val activity = request(Permission.Camera)
        val asked = shadowOf(activity).lastRequestedPermission
        // Only the camera's manifest permission is requested.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals(listOf(mapOf<Permission, Boolean>(Permission.Camera to false)), results)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDeniedPermissionWithAForcedModalSendsTheUserToSettingsAndReportsWhatTheyChose() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val modal = ForcedModal("Camera", "Turn it on in settings", Resource(TypeResource.ILLUSTRATION, "camera"))

        PermissionManager(app).requestWithForcedModal(modal, emptyMap(), Permission.Camera)
        val transparent = Robolectric.buildActivity(TransparentPermissionsRequesterActivity::class.java, shadowOf(app).nextStartedActivity).open()
        denyAndAnswer(transparent)
        // With a forced modal, the denial starts the forced activity instead of reporting, which
        // is why results is still empty.
        val forcedIntent = shadowOf(transparent).nextStartedActivity
        assertEquals(ForcedModalPermissionsRequesterActivity::class.java.name, forcedIntent.component!!.className)
        assertTrue(results.isEmpty())

        val forced = Robolectric.buildActivity(ForcedModalPermissionsRequesterActivity::class.java, forcedIntent).setup()
        click(forced.get(), "go_settings")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(forced.get()).nextStartedActivity.action)
        // Granting and then pausing and resuming acts out the user coming back from settings; the
        // reported result is checked after the resume.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        forced.pause().resume()

        assertEquals(listOf(mapOf<Permission, Boolean>(Permission.Camera to true)), results)
        assertTrue(forced.get().isFinishing)
    }

    @Test
    fun theExplanatoryModalAsksOnlyAfterTheUserAgrees() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val modal = ExplanatoryModal("Camera", "To scan the card", Resource(TypeResource.ILLUSTRATION, "camera"))
        PermissionManager(app).request(Permission.Camera)
        // The modal is added to the intent the manager started, under the key the requester
        // activities use.
        val intent = shadowOf(app).nextStartedActivity.putExtra("EXTRA_MODAL_EXPLANATORY", modal)

        val transparent = Robolectric.buildActivity(TransparentPermissionsRequesterActivity::class.java, intent).open()
        // With an explanatory modal present, the transparent activity asks nothing and starts the
        // explanatory activity instead.
        assertNull(shadowOf(transparent).lastRequestedPermission)
        val explanatory = Robolectric.buildActivity(ExplanatoryModalPermissionsRequesterActivity::class.java, shadowOf(transparent).nextStartedActivity).open()
        assertNull(shadowOf(explanatory).lastRequestedPermission)
        // Agreeing is what triggers the system request that denyAndAnswer then answers.
        click(explanatory, "active")
        denyAndAnswer(explanatory)

        assertEquals(listOf(mapOf<Permission, Boolean>(Permission.Camera to false)), results)
    }

    @Test
    fun dismissingTheExplanatoryModalReportsWithoutAsking() {
        val modal = ExplanatoryModal("Camera", "To scan the card", Resource(TypeResource.ILLUSTRATION, "camera"))
        // Builds the intent directly, skipping the manager, so these extra keys must match the
        // ones the activity reads.
        val intent = Intent(app, ExplanatoryModalPermissionsRequesterActivity::class.java)
            .putExtra("EXTRA_MODAL_EXPLANATORY", modal)
            .putExtra("EXTRA_PERMISSIONS_TO_CHECK", arrayOf(Permission.Camera))

        val explanatory = Robolectric.buildActivity(ExplanatoryModalPermissionsRequesterActivity::class.java, intent).open()
        // Dismissing reports the permission as denied without any system request.
        click(explanatory, "dismiss")

        assertNull(shadowOf(explanatory).lastRequestedPermission)
        assertEquals(listOf(mapOf<Permission, Boolean>(Permission.Camera to false)), results)
        assertTrue(explanatory.isFinishing)
    }
}
