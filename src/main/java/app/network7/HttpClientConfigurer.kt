/*
 * Adds the tracing interceptor to a new client built from the given OkHttp client, so its
 * responses reach TraceResponseCache; the passed client stays unchanged.
 */
package app.network7

import android.content.Context
import app.network.configurers.ClientConfigurer
import okhttp3.OkHttpClient

class HttpClientConfigurer : ClientConfigurer {
    override fun configure(context: Context, client: OkHttpClient): OkHttpClient {
        return client.newBuilder()
            .addInterceptor(TraceInterceptor2.createInterceptor())
            .build()
    }
}
