/*
 * Checks FeatureFlagChecker against flags that a class-wide RemoteFlags rule serves, reading them
 * both with a context and without one.
 */
package com.quanerex.android.remote.configuration.keepnite

import androidx.test.core.app.ApplicationProvider
import com.valdatec.RemoteFlags
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureFlagCheckerTest {

    @Test
    fun readsFlagsFromTheFlagServiceFromTheStart() {
        assertTrue(FeatureFlagChecker.isFeatureEnabled(ApplicationProvider.getApplicationContext(), "totp_in_app_enabled", false))
        // A served false overrides the default of true given here.
        assertFalse(FeatureFlagChecker.evaluateFlag("is_sign_enabled", true))
    }

    @Test
    fun aFlagTheServiceDoesNotHoldFallsBackToTheDefault() {
        // For a flag the service lacks, the answer is whatever default the caller passes.
        assertTrue(FeatureFlagChecker.evaluateFlag("unknown_flag", true))
        assertFalse(FeatureFlagChecker.evaluateFlag("unknown_flag", false))
    }

    @Test
    fun aFlagOnByDefaultIsFetchedOnceThenAnsweredFromMemory() {
        assertTrue(FeatureFlagChecker.evaluateFlag("fetched_once", true))
        // The served value changes after the first read, yet the answer stays true, because the
        // first answer for this default-true flag is kept.
        flags.server.setFlag("fetched_once", false)
        assertTrue(FeatureFlagChecker.evaluateFlag("fetched_once", true))
    }

    companion object {
        @ClassRule
        @JvmField
        val flags = RemoteFlags("totp_in_app_enabled" to true, "is_sign_enabled" to false, "fetched_once" to true)
    }
}
