package app.singleton

import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Builds the app's REST clients: each starts from the [ClientSettings] given to [init] (client,
 * base URL, converters, call adapters and callback executor) and adds its own settings.
 */
object RestClientFactory {

    private var clientSettings: ClientSettings? = null

    /**
     * The HTTP response cache that clients share, if one is set.
     */
    @JvmStatic
    var cache: Cache? = null

    /**
     * The Retry-After value, in seconds, to use for a gateway timeout; null when none is configured.
     */
    @JvmStatic
    var retryAfterDefault: String? = null

    @JvmStatic
    fun init(settings: ClientSettings) {
        clientSettings = settings
    }

    @JvmStatic
    fun getClientSettings(): ClientSettings? = clientSettings

    /**
     * A builder for a service at the base URL of the settings, unless [Builder.baseUrl] sets another.
     */
    @JvmStatic
    fun newBuilder(): Builder = Builder(null)

    @JvmStatic
    fun newBuilder(baseUrl: String): Builder = Builder(baseUrl)

    @JvmStatic
    fun getRetrofit(baseUrl: String): Retrofit = Builder(baseUrl).build()

    class Builder internal constructor(private var baseUrl: String?) {
        private var client: OkHttpClient? = null
        private val clientChanges = mutableListOf<(OkHttpClient.Builder) -> Unit>()
        private val converterFactories = mutableListOf<Converter.Factory>()
        private val callAdapterFactories = mutableListOf<CallAdapter.Factory>()

        fun baseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }

        /**
         * The client to start from instead of the one of the settings.
         */
        fun client(client: OkHttpClient) = apply { this.client = client }

        fun cache(cache: Cache?) = apply { clientChanges.add { it.cache(cache) } }

        fun connectTimeout(timeout: Long, unit: TimeUnit) = apply { clientChanges.add { it.connectTimeout(timeout, unit) } }

        fun readTimeout(timeout: Long, unit: TimeUnit) = apply { clientChanges.add { it.readTimeout(timeout, unit) } }

        fun writeTimeout(timeout: Long, unit: TimeUnit) = apply { clientChanges.add { it.writeTimeout(timeout, unit) } }

        fun connectionSpecs(specs: List<ConnectionSpec>) = apply { clientChanges.add { it.connectionSpecs(specs) } }

        fun addInterceptor(interceptor: Interceptor) = apply { clientChanges.add { it.addInterceptor(interceptor) } }

        /**
         * Converters added here are asked before those of the settings.
         */
        fun addConverterFactory(factory: Converter.Factory) = apply { converterFactories.add(factory) }

        fun addCallAdapterFactory(factory: CallAdapter.Factory) = apply { callAdapterFactories.add(factory) }

        fun <T> create(service: Class<T>): T = build().create(service)

        internal fun build(): Retrofit {
            val settings = clientSettings
            val builder = Retrofit.Builder()
            val url = baseUrl
            if (url != null) builder.baseUrl(url) else builder.baseUrl(checkNotNull(settings?.baseUrl) { "No base URL" })
            val base = client ?: settings?.callFactory as? OkHttpClient
            if (base == null && clientChanges.isEmpty() && settings != null) {
                builder.callFactory(settings.callFactory)
            } else {
                val clientBuilder = (base ?: OkHttpClient()).newBuilder()
                clientChanges.forEach { it(clientBuilder) }
                builder.client(clientBuilder.build())
            }
            (converterFactories + settings?.converterFactories.orEmpty()).forEach { builder.addConverterFactory(it) }
            (callAdapterFactories + settings?.callAdapterFactories.orEmpty()).forEach { builder.addCallAdapterFactory(it) }
            settings?.takeIf { it.isCallbackOnMain }?.let { builder.callbackExecutor(it.callbackExecutor) }
            return builder.build()
        }
    }
}
