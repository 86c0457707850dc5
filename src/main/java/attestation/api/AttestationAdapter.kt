package attestation.api

import app.network.HttpClientProvider
import app.singleton.RestClientFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the attestation server's API on the app's REST client, with the timeout of each call.
 * The setting valdatec.attestation.url points it at a server on this machine.
 */
class AttestationAdapter {
    fun getApi(timeoutMillis: Long): AttestationApi =
        RestClientFactory.newBuilder(System.getProperty("valdatec.attestation.url", "https://mobile.storefront.example"))
            .client(HttpClientProvider.getClient())
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .create(AttestationApi::class.java)
}
