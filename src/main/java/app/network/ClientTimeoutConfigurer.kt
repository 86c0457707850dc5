/*
 * Derives an OkHttp client whose connect, read and write timeouts share one value, ten seconds by
 * default.
 */
package app.network

import android.content.Context
import app.network.configurers.ClientConfigurer
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class ClientTimeoutConfigurer(private val timeout: Long = 10L, private val unit: TimeUnit = DEFAULT_UNIT) : ClientConfigurer {
	/**
	 * The passed client is not modified; a rebuilt copy is returned.
	 */
	override fun configure(context: Context, client: OkHttpClient): OkHttpClient =
		client.newBuilder()
			.connectTimeout(timeout, unit)
			.readTimeout(timeout, unit)
			.writeTimeout(timeout, unit)
			.build()

	companion object {
		private val DEFAULT_UNIT = TimeUnit.SECONDS
	}
}
