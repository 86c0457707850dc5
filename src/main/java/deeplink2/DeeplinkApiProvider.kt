/*
 * Builds a DeeplinkApi client with a fixed base URL, Gson conversion and an on-disk HTTP cache;
 * each createApi call constructs a new Cache over the same directory.
 */
package deeplink2

import android.content.Context
import app.singleton.RestClientFactory
import converters.GsonConverters
import okhttp3.Cache
import java.io.File

object DeeplinkApiProvider {
    private var baseUrl = "https://static.example/"

    fun createApi(context: Context) =
        RestClientFactory.newBuilder()
            .baseUrl(baseUrl)
            .cache(provideHttpCache(context))
            .addConverterFactory(GsonConverters.create())
            .create(DeeplinkApi::class.java)

    private fun provideHttpCache(context: Context): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB), stored in its own subdirectory of the app
        // cache directory.
        val cacheSize = 10 * 1024 * 1024
        return Cache(File(context.cacheDir, "deeplink2_http_cache"), cacheSize.toLong())
    }
}
