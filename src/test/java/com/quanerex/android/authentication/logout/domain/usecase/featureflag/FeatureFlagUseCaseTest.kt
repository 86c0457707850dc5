/*
 * Runs FeatureFlagUseCase against a local HTTPS flag server. The server's address is set in the
 * valdatec.flags.url property before each test and cleared after. One test shows that the first
 * answer read is kept after the server changes the flag. The other shows that a flag the server
 * lacks gives its default, which is true for the logout-async flag.
 */
package com.quanerex.android.authentication.logout.domain.usecase.featureflag

import com.quanerex.android.authentication.logout.domain.model.FeatureFlagRequestConfig
import com.valdatec.LocalTls
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.flags.FeatureFlagServer

@RunWith(RobolectricTestRunner::class)
class FeatureFlagUseCaseTest {

    private lateinit var server: FeatureFlagServer

    @Before
    fun start() {
        // The flag service is reached through the app's REST client, which speaks HTTPS only.
        server = FeatureFlagServer(LocalTls.configurator())
        System.setProperty("valdatec.flags.url", server.baseUrl)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("valdatec.flags.url")
    }

    @Test
    fun theLogoutFlagIsReadFromTheFlagServiceAndKeptForAnHour() = runBlocking {
        server.setFlag("is_logout_async_enabled", false)
        val useCase = FeatureFlagUseCase(FeatureFlagRequestConfig.IS_LOGOUT_ASYNC_ENABLED)

        assertFalse(useCase.isEnabled())
        server.setFlag("is_logout_async_enabled", true)
        // The server now answers true, but the use case still returns the false it read first, so
        // this answer comes from the kept value rather than from the server.
        assertFalse(useCase.isEnabled())
    }

    @Test
    fun aFlagTheServiceDoesNotHoldGivesItsDefault() = runBlocking {
        // No flag was set on this server, so true can only come from the config's default.
        assertTrue(FeatureFlagUseCase(FeatureFlagRequestConfig.IS_LOGOUT_ASYNC_ENABLED).isEnabled())
    }
}
