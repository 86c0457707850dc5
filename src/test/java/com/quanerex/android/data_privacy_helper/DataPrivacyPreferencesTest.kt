/*
 * Drives a location permission request through TransparentPermissionsRequesterActivity with the
 * privacy flags on, then checks what the privacy server stored and what the system was asked. Each
 * test signs in user 42 with both location permissions denied and an empty GeolocationStore.
 * requestLocation starts the request and builds the activity it launched, and tapInPrivacyModal
 * answers the modal. Together the tests cover a yes, a no, and a yes stored beforehand that skips
 * the modal.
 */
package com.quanerex.android.data_privacy_helper

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.AuthenticationManager
import com.quanerex.android.authentication.Session
import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.PermissionManager
import com.quanerex.android.mobile_permissions.permissions.ui.activities.TransparentPermissionsRequesterActivity
import app.privacy2.GeolocationStore
import com.quanerex.android.data_privacy_helper.libdataprivacy.flow.GeolocationFlow
import com.quanerex.android.data_privacy_helper.libdataprivacy.handlers.GeoLocationsHandlerImpl
import com.quanerex.android.data_privacy_helper.libdataprivacy.ui.LoadingOverlay
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeoLocations
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import com.valdatec.LocalService
import com.valdatec.RemoteFlags
import com.valdatec.awaitMain
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.privacy.PrivacyPreferencesServer

/**
 * With the geolocation flow on, a location request first asks the privacy service whether the
 * signed-in user lets apps use their location; the privacy modal keeps the user's yes there, and
 * the system is then asked for the permission.
 */
@RunWith(RobolectricTestRunner::class)
class DataPrivacyPreferencesTest {

    /**
     * Class rules set the remote flags and bind the privacy server for the whole class, so a test
     * that changes a flag must put it back.
     */
    companion object {
        @ClassRule
        @JvmField
        val flags = RemoteFlags(
            "is_data_privacy_configurer_enabled" to true,
            "is_data_privacy_geolocation_flow_enabled" to true,
            "should_data_privacy_block_applications_as_default" to true,
            "permissions_geolocation_flow_enabled" to true,
        )

        @ClassRule
        @JvmField
        val service = LocalService("valdatec.privacy.url") { PrivacyPreferencesServer(it) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var privacy: PrivacyPreferencesServer

    @Before
    fun signIn() {
        // Each test takes the server from the class rule, so preferencesOf reads what this test's
        // taps stored.
        privacy = service.connect()
        // Both location permissions start denied, so nothing is granted yet and a system request
        // can be seen.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AuthenticationFacade.updateSession(Session("42", "buyer", "MLA", null, "token", null, null, null,
            setOf("read"), emptyList(), null, null))
        // Clearing the store keeps a yes saved by an earlier test from letting the request skip
        // the modal.
        GeolocationStore.getInstance().clear()
    }

    @After
    fun signOut() {
        AuthenticationManager.getInstance().onSingleLogout()
    }

    private fun requestLocation(): TransparentPermissionsRequesterActivity {
        // The request starts the permissions activity from the application, so its intent is taken
        // from the application's started activities and built through create, start and resume.
        PermissionManager(app).request(Permission.AccessFineLocation)
        return Robolectric.buildActivity(TransparentPermissionsRequesterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Waits for the privacy modal over the request and taps its button of the given text. */
    private fun tapInPrivacyModal(activity: TransparentPermissionsRequesterActivity, text: Int) {
        // The modal appears asynchronously, so this waits on the main thread until a
        // DialogFragment is attached; single() then fails if more than one is.
        awaitMain("privacy modal") { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        val modal = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // findViewsWithText matches case-insensitively by containment, so the Button filter picks
        // the one button among any views that also carry the text.
        val buttons = ArrayList<View>().also { modal.requireView().findViewsWithText(it, app.getString(text), View.FIND_VIEWS_WITH_TEXT) }
        buttons.single { it is android.widget.Button }.performClick()
    }

    @Test
    fun theUsersYesIsKeptByThePrivacyServiceBeforeTheSystemIsAsked() {
        val activity = requestLocation()
        tapInPrivacyModal(activity, com.quanerex.android.data_privacy_helper.libdataprivacy.R.string.global_geoloc_accept)

        // Once the system was asked, the server must hold glgeneral true for user 42, and the
        // request must list fine and then coarse location.
        awaitMain("system request") { shadowOf(activity).lastRequestedPermission != null }
        assertEquals("{\"glgeneral\":true}", privacy.preferencesOf("42"))
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun theUsersNoEndsTheRequestWithoutAskingTheSystem() {
        val activity = requestLocation()
        tapInPrivacyModal(activity, com.quanerex.android.data_privacy_helper.libdataprivacy.R.string.global_geoloc_cancel)

        // A no finishes the activity, and the null lastRequestedPermission shows the system was
        // never asked.
        awaitMain("end of the request") { activity.isFinishing }
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun aYesKeptBeforeIsReadBackAndTheSystemIsAskedWithoutTheModal() {
        // The yes is saved straight through the handler; the !! requires its Boolean? answer to be
        // non-null before it is checked to be true.
        assertTrue(runBlocking { GeoLocationsHandlerImpl().saveGeoLocationsPreferences(GeoLocations(true)) }!!)
        // The saved answer reaches GeolocationStore asynchronously, so this waits for it before
        // the request reads it.
        awaitMain("preferences read back") { GeolocationStore.getInstance().getGeolocation() != null }

        val activity = requestLocation()

        awaitMain("system request") { shadowOf(activity).lastRequestedPermission != null }
        // The system request arriving with no DialogFragment attached shows that the stored yes
        // took the modal's place.
        assertTrue(activity.supportFragmentManager.fragments.none { it is DialogFragment })
    }

    @Test
    fun theGeolocationFlowIsOnByItsOwnFlagWhateverTheBlockByDefaultFlagSays() {
        // This changes a flag on the shared class rule, and finally restores it so the other tests
        // still run with it on.
        flags.server.setFlag("should_data_privacy_block_applications_as_default", false)
        try {
            // The activity is only created, not set up, because it just supplies a context for
            // LoadingOverlay.
            val activity = Robolectric.buildActivity(Activity::class.java).get()
            assertTrue(GeolocationFlow(LoadingOverlay(activity, FrameLayout(activity))).isEnabled())
        } finally {
            flags.server.setFlag("should_data_privacy_block_applications_as_default", true)
        }
    }
}
