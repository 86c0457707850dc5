/*
 * Builds a ShieldApi on the first getService call and caches it in the companion. Every instance
 * returns that same service, so later base URLs and connectivity managers have no effect.
 * buildClient starts from the shared rest client settings when they exist and adds fixed timeouts
 * and interceptors.
 */
package zalrolio.network

import android.net.ConnectivityManager
import app.blocker.ShieldApi
import app.singleton.RestClientFactory
import network.NetworkConnectivityInterceptor
import network.ResponseInterceptor
import network.TimeoutHeaderInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class ZalroLioServiceProvider {

    private fun buildClient(connectivityManager: ConnectivityManager): OkHttpClient {
        val clientSettings = RestClientFactory.getClientSettings()
        // The configured call factory must be an OkHttpClient, or this cast throws.
        val baseClient: OkHttpClient =
            if (clientSettings == null) OkHttpClient() else clientSettings.callFactory as OkHttpClient
        val okBuilder = baseClient
            .newBuilder()
            .connectTimeout(5L, TimeUnit.SECONDS)
            .readTimeout(5L, TimeUnit.SECONDS)
            .writeTimeout(5L, TimeUnit.SECONDS)
        if (interceptor != null) {
            okBuilder.addInterceptor(interceptor!!)
        }
        // Interceptors run in the order they are added, so the optional one runs before the
        // connectivity, timeout header and response interceptors.
        okBuilder.addInterceptor(NetworkConnectivityInterceptor(connectivityManager))
        okBuilder.addInterceptor(TimeoutHeaderInterceptor())
        okBuilder.addInterceptor(ResponseInterceptor())
        return okBuilder.build()
    }

    fun getService(connectivityManager: ConnectivityManager, baseUrl: String): ShieldApi {
        // The service is created once and shared afterwards
        if (service == null) {
            service = RestClientFactory.newBuilder(baseUrl).client(buildClient(connectivityManager))
                .create(ShieldApi::class.java)
        }
        return service!!
    }

    companion object {
        private var service: ShieldApi? = null
        private var interceptor: Interceptor? = null

        @JvmStatic
        val instance = ZalroLioServiceProvider()
    }
}
