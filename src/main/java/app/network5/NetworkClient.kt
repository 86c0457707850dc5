package app.network5

import app.singleton.RestClientFactory
import converters.GsonConverters
import java.util.concurrent.TimeUnit

/**
 * Applies 15-second timeouts and the converter factory to the builder.
 */
fun RestClientFactory.Builder.configureTimeouts(): RestClientFactory.Builder {
    // Returns the same builder, so this can sit in the middle of a longer builder chain.
    return connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .addConverterFactory(GsonConverters.create())
}
