/*
 * Builds LockScreenActivity under two keyguard setups. With the device secure, it must start the
 * credential screen for a result and finish with the result it gets back. With Robolectric's
 * default keyguard, which reports no lock, it starts nothing and stays open.
 */
package com.quanerex.android.userbiometric

import android.app.Activity
import android.app.KeyguardManager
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

/** The device lock screen asks for the device's credential and hands its result back. */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aSecureDeviceAsksForItsCredentialAndPassesTheResultBack() {
        // Both flags are set so the test holds whichever of them the activity checks.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).apply {
            setIsKeyguardSecure(true)
            setIsDeviceSecure(true)
        }
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        // Read right after setup, so the request must be made between create and resume.
        val confirm = shadowOf(lock).nextStartedActivityForResult
        assertEquals(42, confirm.requestCode)

        // Delivers RESULT_OK through onActivityResult; the activity must finish and pass the same
        // code on to its caller.
        shadowOf(lock).receiveResult(confirm.intent, Activity.RESULT_OK, null)

        assertTrue(lock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
    }

    @Test
    fun aDeviceWithoutALockAsksNothing() {
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()

        assertNull(shadowOf(lock).nextStartedActivityForResult)
        assertFalse(lock.isFinishing)
    }
}
