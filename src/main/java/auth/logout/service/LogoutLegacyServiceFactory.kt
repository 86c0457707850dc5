/*
 * Builds the legacy logout REST client with timeouts configured and keeps it in the holder's
 * value.
 */
package auth.logout.service

import app.network5.configureTimeouts
import app.singleton.RestClientFactory
import com.quanerex.android.authentication.logout.infrastructure.service.LogoutLegacyService
import com.quanerex.android.authentication.networking.ValueHolder

class LogoutLegacyServiceFactory : ValueHolder<LogoutLegacyService>() {

    override fun createService(baseUrl: String): LogoutLegacyService {
        // Only the first call builds the client; later calls return that client even when they
        // pass a different baseUrl.
        if (value == null) {
            val builder = RestClientFactory.newBuilder(baseUrl)
            builder.configureTimeouts().create(LogoutLegacyService::class.java).also { value = it }
        }
        return value as LogoutLegacyService
    }

    companion object {
        private const val DEFAULT_SERVICE_URL = "https://mobile.marketplace.example/"
    }

    /**
     * The property overrides the default base URL, and with a non-null default getProperty does
     * not return null here.
     */
    fun getDefaultService(): LogoutLegacyService {
        // The setting valdatec.auth.url points it at a server on this machine.
        return createService(System.getProperty("valdatec.auth.url", DEFAULT_SERVICE_URL)!!)
    }
}
