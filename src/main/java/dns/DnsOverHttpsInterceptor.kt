/*
 * Retries requests that fail with UnknownHostException through a separate OkHttp client whose DNS
 * lookups go over HTTPS. intercept first sends the request down the chain. Only on that exception
 * does fallbackIntercept build a client with createDnsClient and execute the same request, logging
 * a success when a remote flag allows it.
 */
package dns

import android.content.Context
import app.logging.LogEntry
import appconfig.AppConfigHolder
import app.network3.ConnectivityHelper
import app.singleton.RestClientFactory
import com.quanerex.android.app_monitoring.core.services.logs.LogSeverityLevel
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.dnsoverhttps.DnsOverHttps
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException

class DnsOverHttpsInterceptor(private val appContext: Context?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(chain.request())
        } catch (e: UnknownHostException) {
            // A null fallback result rethrows the original lookup error, so callers see the same
            // exception they would without this interceptor.
            fallbackIntercept(request) ?: throw e
        }
    }

    // Retries the request resolving hosts through DNS over HTTPS
    @Throws(IOException::class)
    private fun fallbackIntercept(originalRequest: Request): Response? {
        val connectivityType = appContext?.let { ConnectivityHelper.getConnectivityTypeName(it) }
        val client = if (connectivityType == null || "NONE" == connectivityType) null else createDnsClient()
        val hasConnection = connectivityType == null

        // With no context the type is null, so hasConnection is true and a client is built; "NONE"
        // gives null here; any other type keeps the client built above.
        val resolvedClient = if (hasConnection) createDnsClient() else client
        // The fallback runs on a fresh client, so the original chain's later interceptors and
        // settings do not apply to it.
        resolvedClient?.newCall(originalRequest)?.execute()?.let { response ->
            if (FeatureFlagChecker.evaluateFlag("dns_interceptor_track_enabled", false) && response.isSuccessful) {
                AppConfigHolder.logger.log(LogEntry(LogSeverityLevel.INFO, "DnsInterceptor success", mapOf("dns_override" to "success", "url" to originalRequest.url.toString())))
            }
            return response
        }
        return null
    }

    fun createDnsClient(): OkHttpClient? {
        // A null URL means no fallback client, so the original exception surfaces. The system
        // property valdatec.doh.url points the resolver at a server on this machine.
        val dnsUrl = System.getProperty("valdatec.doh.url", "https://dns.google/dns-query").toHttpUrlOrNull() ?: return null
        // This plain client carries the DoH queries themselves, so the DoH server is resolved
        // without going back through the custom resolver.
        val client = OkHttpClient.Builder().build()
        val builder = OkHttpClient()
            .newBuilder()
            .cache(RestClientFactory.cache)
        // The bootstrap addresses let the resolver reach the DoH host without a system DNS lookup.
        return builder
            .dns(
                DnsOverHttps.Builder().bootstrapDnsHosts(
                    InetAddress.getByName("8.8.8.8"),
                    InetAddress.getByName("8.8.4.4")
                ).url(dnsUrl).client(client).build()
            )
        .build()
    }

    companion object
}
