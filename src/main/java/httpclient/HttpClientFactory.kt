package httpclient

import okhttp3.OkHttpClient

/**
 * Builds the OkHttp client that a REST service starts from.
 */
object HttpClientFactory {
    fun create(): OkHttpClient = OkHttpClient.Builder().build()
}
