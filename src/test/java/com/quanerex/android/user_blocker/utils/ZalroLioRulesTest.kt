package com.quanerex.android.user_blocker.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.navigation3.RedirectData
import com.quanerex.android.user_blocker.observers.ZalroLioLifecycleObserver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.sql.Timestamp

/**
 * The rules the user blocker's redirect rests on: a cached redirect spares the user the check only
 * while it is the current user's and unexpired, and going to the background turns the check on again.
 */
@RunWith(RobolectricTestRunner::class)
class ZalroLioRulesTest {

    private val prefs = ZalroLioPreferences.get(RuntimeEnvironment.getApplication())

    private fun cached(userId: String?, expiresInMillis: Long): Boolean {
        prefs.saveRedirectData(RedirectData(userId, "shopapp://home", Timestamp(System.currentTimeMillis() + expiresInMillis)))
        return prefs.getRedirectData()!!.isValid
    }

    @Test
    fun aCachedRedirectHoldsOnlyForTheCurrentUserUntilItExpires() {
        // A fresh install has no session, so the current user id is null.
        assertTrue(cached(null, 60_000))
        assertFalse(cached(null, -60_000))
        assertFalse(cached("another-user", 60_000))

        prefs.clearSession()
        assertTrue(prefs.getRedirectData() == null)
    }

    @Test
    fun goingToTheBackgroundRestoresTheDefaultCheck() {
        val state = ZalroLioState.getOrCreate()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        owner.registry.addObserver(ZalroLioLifecycleObserver())

        state.isEnabled = false
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertTrue(state.isEnabled)

        state.setEnabledDefault(false)
        state.isEnabled = true
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertFalse(state.isEnabled)
        state.reset()
    }
}
