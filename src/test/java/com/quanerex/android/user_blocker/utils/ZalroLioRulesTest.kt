package com.quanerex.android.user_blocker.utils

import android.app.Activity
import android.os.Looper
import app.navigation3.RedirectData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.sql.Timestamp
import java.time.Duration

/**
 * The rules the user blocker's redirect rests on: a cached redirect spares the user the check only
 * while it is the current user's and unexpired, and going to the background turns the check back to its default.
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
        fun toTheBackground() {
            Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

        state.isEnabled = false
        toTheBackground()
        assertTrue(state.isEnabled)

        state.setEnabledDefault(false)
        state.isEnabled = true
        toTheBackground()
        assertFalse(state.isEnabled)
        state.reset()
    }
}
