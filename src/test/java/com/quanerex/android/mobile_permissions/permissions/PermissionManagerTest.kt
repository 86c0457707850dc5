package com.quanerex.android.mobile_permissions.permissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import app.events2.EventBus
import app.events2.EventSubscriber
import com.quanerex.android.mobile_permissions.permissions.ui.activities.TransparentPermissionsRequesterActivity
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
    private val results = mutableListOf<Map<Permission, Boolean>>()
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
        PermissionManager(app).request(*permissions)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(TransparentPermissionsRequesterActivity::class.java, intent).setup().get()
    }

    @Test
    fun grantedPermissionIsReportedWithoutAsking() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val activity = request(Permission.Camera)

        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(listOf(mapOf<Permission, Boolean>(Permission.Camera to true)), results)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedPermissionIsAskedForAndReportedDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)

        val activity = request(Permission.Camera)
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals(listOf(mapOf<Permission, Boolean>(Permission.Camera to false)), results)
        assertTrue(activity.isFinishing)
    }
}
