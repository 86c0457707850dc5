/*
 * Checks two things about the authentication singleton and session storage. On a fresh install,
 * after init against the Robolectric application, no one is logged in and there is no session or
 * user id. A session saved through the shared-preferences property store reads back with both its
 * user id and its root user id.
 */
package com.quanerex.android.authentication

import auth.storage.PropertyStoreFactory
import com.quanerex.android.authentication.localstorage.repository.TypeStore
import org.junit.Assert.assertEquals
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

    @Test
    fun aSessionOfARootUserReloadsWithItsOwnUserId() {
        val store = SessionPreferencesStore(PropertyStoreFactory(RuntimeEnvironment.getApplication()).createStore(TypeStore.SHARED_PREFERENCES))
        // The first argument is the user id and the last is the root user id. They differ, so a
        // load that dropped or swapped either one fails the pair comparison below.
        store.saveSession(Session("7", "buyer", "MLA", null, "APP_USR-1", null, null, null, null, null, null, "3"))

        val session = store.loadSession()
        assertEquals("7" to "3", session.userId to session.rootUserId)
    }
}
