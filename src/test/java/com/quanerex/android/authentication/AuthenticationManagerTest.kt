package com.quanerex.android.authentication

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthenticationManagerTest {

    @Test
    fun aFreshInstallStartsLoggedOut() {
        AuthenticationManager.getInstance().init(RuntimeEnvironment.getApplication(), "client")

        assertTrue(AuthenticationManager.isInitialized())
        assertFalse(AuthenticationFacade.isLoggedIn())
        assertNull(AuthenticationFacade.getSession())
        assertNull(AuthenticationFacade.getUserId())
    }
}
