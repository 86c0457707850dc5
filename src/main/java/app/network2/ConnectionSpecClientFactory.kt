/*
 * Client configurer that returns a new OkHttpClient built from the given one, with its connection
 * specs replaced by those ConnectionSpecFactory creates from the two flags, both false by default.
 */
package app.network2

import android.content.Context
import app.network.configurers.ClientConfigurer
import okhttp3.OkHttpClient

class ConnectionSpecClientFactory(
    private val modernTls: Boolean = false,
    private val allowCleartext: Boolean = false,
) : ClientConfigurer {

    override fun configure(context: Context, client: OkHttpClient): OkHttpClient {
        return client.newBuilder()
            .connectionSpecs(ConnectionSpecFactory.create(modernTls, allowCleartext))
            .build()
    }
}
