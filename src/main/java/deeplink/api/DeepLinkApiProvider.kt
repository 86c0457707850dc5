package deeplink.api

import android.content.Context
import app.singleton.RestClientFactory
import converters.GsonConverters
import deeplinkapi.DeepLinkApi
import okhttp3.Cache
import java.io.File

internal object DeepLinkApiProvider {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes for the HTTP response cache.
     */
    private const val MAX_CACHE_SIZE = 10L * 1024L * 1024L
    // The setting valdatec.deeplinks.url points it at a server on this machine.
    private val baseUrl: String get() = System.getProperty("valdatec.deeplinks.url", "https://static.cdn.example/")!!

    fun create(context: Context): DeepLinkApi = RestClientFactory.newBuilder()
        .baseUrl(baseUrl)
        .cache(buildCache(context))
        .addConverterFactory(GsonConverters.create())
        .create(DeepLinkApi::class.java)

    /**
     * The cache is stored in its own subdirectory of the app cache directory.
     */
    private fun buildCache(context: Context): Cache {
        val cacheDir = File(context.cacheDir, "deeplink_http_cache")
        return Cache(cacheDir, MAX_CACHE_SIZE)
    }
}
