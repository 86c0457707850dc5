package app.network

import app.singleton.CacheProvider
import okhttp3.OkHttpClient

/** The app's shared REST client (the one the REST client configurator installs). */
object HttpClientProvider {
    @JvmStatic
    fun getClient(): OkHttpClient = CacheProvider.getClientSettings()?.callFactory as? OkHttpClient ?: OkHttpClient()
}
