package app.reauth4

import app.network.HttpClientProvider
import app.singleton.CacheProvider

object ReauthApiProvider {

    private const val BASE_URL = "https://api.shop.example/"

    private val reauthApiService: ReauthApiService

    /**
     * Built once on first access; every getService call returns this same instance.
     */
    init {
        reauthApiService = CacheProvider
            .newBuilder(BASE_URL)
            .client(HttpClientProvider.getClient())
            .create(ReauthApiService::class.java)
    }

    fun getService() = reauthApiService

}
