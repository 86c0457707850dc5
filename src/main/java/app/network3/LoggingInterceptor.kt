package app.network3

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

// Moves the HTTP logging interceptor to the end of the interceptor list, then builds the client.
fun OkHttpClient.Builder.moveLoggingInterceptorLast(): OkHttpClient = apply {
    val interceptors = interceptors()

    val loggingInterceptor = interceptors.find {
        it is HttpLoggingInterceptor
    }

    // Re-adding puts it last, so it logs requests after earlier interceptors change them; nothing
    // moves when absent.
    loggingInterceptor?.let {
        interceptors.remove(loggingInterceptor)
        addInterceptor(loggingInterceptor)
    }
}.build()
