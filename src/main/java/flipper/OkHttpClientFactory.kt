package flipper

import android.content.Context
import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import app.debugtools.FlipperNetworkHolder
import okhttp3.OkHttpClient
import urlproxy.UrlProxyInterceptorFactory

/**
 * Decorates a given [okHttpClient] adding the Flipper network interceptor and,
 * when one is available, the URL proxy interceptor.
 */
object OkHttpClientFactory {

    /**
     * newBuilder shares the given client's pool and dispatcher; the given client itself is left
     * unchanged.
     */
    fun buildClient(contex: Context, okHttpClient: OkHttpClient) =
        okHttpClient.newBuilder().apply {
            addNetworkInterceptor(
                FlipperOkhttpInterceptor(
                    FlipperNetworkHolder.networkPlugin,
                    true
                )
            )
            // Added only when the factory returns one; application interceptors run before network
            // interceptors.
            UrlProxyInterceptorFactory.createInterceptor()?.let { addInterceptor(it) }
        }.build()
}
