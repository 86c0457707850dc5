/*
 * Plain JVM checks of the result rules. areAllGranted accepts a map when at least one of coarse or
 * fine location is granted and every other entry is granted. mapCallbackResults maps the system's
 * manifest-string results back onto the requested Permission values. An empty map, as from a
 * cancelled request, grants nothing. withCoarseLocationFallback appends coarse location after fine
 * on API level S, but leaves the array unchanged on R.
 */
package com.quanerex.android.mobile_permissions.permissions

import android.Manifest
import android.os.Build
import com.quanerex.android.mobile_permissions.permissions.Permission.AccessCoarseLocation
import com.quanerex.android.mobile_permissions.permissions.Permission.AccessFineLocation
import com.quanerex.android.mobile_permissions.permissions.Permission.Camera
import com.quanerex.android.mobile_permissions.permissions.extensions.areAllGranted
import com.quanerex.android.mobile_permissions.permissions.extensions.mapCallbackResults
import com.quanerex.android.mobile_permissions.permissions.extensions.withCoarseLocationFallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PermissionResultRulesTest {

    @Test
    fun oneGrantedLocationIsEnoughButEveryOtherPermissionCounts() {
        // Coarse alone satisfies the location pair even though fine is denied.
        assertTrue(mapOf(AccessCoarseLocation to true, AccessFineLocation to false, Camera to true).areAllGranted())
        assertFalse(mapOf(AccessCoarseLocation to false, AccessFineLocation to false, Camera to true).areAllGranted())
        // A denied camera fails the whole map even though location passed.
        assertFalse(mapOf(AccessCoarseLocation to true, AccessFineLocation to false, Camera to false).areAllGranted())
    }

    @Test
    fun systemResultsMapBackToThePermissionsRequested() {
        // Keys in the system map are manifest strings; the result is keyed by the Permission
        // values they came from.
        val results = arrayOf<Permission>(Camera, AccessFineLocation).mapCallbackResults(
            mapOf(Manifest.permission.CAMERA to false, Manifest.permission.ACCESS_FINE_LOCATION to true)
        )
        assertEquals(mapOf(Camera to false, AccessFineLocation to true), results)
    }

    @Test
    fun aCancelledRequestGrantsNothing() {
        // An empty system map must not count as all granted.
        assertFalse(arrayOf<Permission>(Camera).mapCallbackResults(emptyMap()).areAllGranted())
    }

    @Test
    fun fineLocationAsksForCoarseToo() {
        assertArrayEquals(
            arrayOf(Camera, AccessFineLocation, AccessCoarseLocation),
            withCoarseLocationFallback(arrayOf(Camera, AccessFineLocation), Build.VERSION_CODES.S)
        )
        assertArrayEquals(arrayOf<Permission>(AccessFineLocation), withCoarseLocationFallback(arrayOf(AccessFineLocation), Build.VERSION_CODES.R))
    }
}
