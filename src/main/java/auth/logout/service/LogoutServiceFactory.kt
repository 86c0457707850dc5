/*
 * Builds the logout REST client with timeouts configured and caches it in the holder's value.
 */
package auth.logout.service

import app.network5.configureTimeouts
import app.singleton.RestClientFactory
import com.quanerex.android.authentication.logout.infrastructure.service.LogoutService
import com.quanerex.android.authentication.networking.ValueHolder

internal class LogoutServiceFactory : ValueHolder<LogoutService>() {

    /**
     * The first call fixes the base URL; later calls reuse that client whatever baseUrl they pass.
     */
    override fun createService(baseUrl: String): LogoutService {
        if (value == null) {
            val builder = RestClientFactory.newBuilder(baseUrl)
            builder.configureTimeouts().create(LogoutService::class.java).also { value = it }
        }
        return value as LogoutService
    }

    companion object {
        private const val DEFAULT_SERVICE_URL = "https://login-mobile.marketplace.example/"
    }

    /**
     * Reads the base URL from the system property, falling back to the default, so the !! cannot
     * fail.
     */
    fun getDefaultService(): LogoutService {
        // The setting valdatec.auth.url points it at a server on this machine.
        return createService(System.getProperty("valdatec.auth.url", DEFAULT_SERVICE_URL)!!)
    }
}
