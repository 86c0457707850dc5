package app.network

import app.singleton.RestClientFactory
import okhttp3.OkHttpClient

/** The app's shared REST client (the one the REST client configurator installs). */
object HttpClientProvider {
    @JvmStatic
    fun getClient(): OkHttpClient = RestClientFactory.getClientSettings()?.callFactory as? OkHttpClient ?: OkHttpClient()
}
