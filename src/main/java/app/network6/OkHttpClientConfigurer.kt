/*
 * Adapts OkHttpClientFactory to ClientConfigurer: the context and incoming client go to the
 * factory, and the client it builds is returned.
 */
package app.network6

import android.content.Context
import app.network.configurers.ClientConfigurer
import flipper.OkHttpClientFactory
import okhttp3.OkHttpClient

class OkHttpClientConfigurer : ClientConfigurer {
    override fun configure(context: Context, client: OkHttpClient): OkHttpClient {
        return OkHttpClientFactory.buildClient(context, client)
    }
}
