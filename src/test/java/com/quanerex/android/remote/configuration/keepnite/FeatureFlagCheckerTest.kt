package com.quanerex.android.remote.configuration.keepnite

import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.flags.FeatureFlagServer

@RunWith(RobolectricTestRunner::class)
class FeatureFlagCheckerTest {

    @Test
    fun readsFlagsFromTheFlagServiceFromTheStart() {
        assertTrue(FeatureFlagChecker.isFeatureEnabled(ApplicationProvider.getApplicationContext(), "totp_in_app_enabled", false))
        assertFalse(FeatureFlagChecker.evaluateFlag("is_sign_enabled", true))
    }

    @Test
    fun aFlagTheServiceDoesNotHoldFallsBackToTheDefault() {
        assertTrue(FeatureFlagChecker.evaluateFlag("unknown_flag", true))
        assertFalse(FeatureFlagChecker.evaluateFlag("unknown_flag", false))
    }

    companion object {
        private lateinit var server: FeatureFlagServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = FeatureFlagServer()
            server.setFlag("totp_in_app_enabled", true)
            server.setFlag("is_sign_enabled", false)
            System.setProperty(KeepniteConfigurator.BASE_URL_SETTING, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(KeepniteConfigurator.BASE_URL_SETTING)
        }
    }
}
