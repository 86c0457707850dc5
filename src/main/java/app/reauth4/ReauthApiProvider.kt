package app.reauth4

import app.network.HttpClientProvider
import app.singleton.RestClientFactory

object ReauthApiProvider {

    /** The setting valdatec.reauth.url points it at a server on this machine. */
    private val BASE_URL = System.getProperty("valdatec.reauth.url", "https://api.shop.example/")

    private val reauthApiService: ReauthApiService

    /**
     * Built once on first access; every getService call returns this same instance.
     */
    init {
        reauthApiService = RestClientFactory
            .newBuilder(BASE_URL)
            .client(HttpClientProvider.getClient())
            .create(ReauthApiService::class.java)
    }

    fun getService() = reauthApiService

}
