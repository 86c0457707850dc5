package network

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Interceptor que permite definir timeouts personalizados para requests específicas
 * leyendo los valores de headers custom en la request original.
 *
 * Headers soportados:
 * - CONNECT_TIMEOUT: tiempo de conexión en milisegundos
 * - READ_TIMEOUT: tiempo de lectura en milisegundos
 * - WRITE_TIMEOUT: tiempo de escritura en milisegundos
 *
 * Los valores definidos en estos headers sobreescriben los configurados en OkHttpClient.
 */
internal class TimeoutHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // Valores por defecto del cliente
        var connectTimeout = chain.connectTimeoutMillis()
        var readTimeout = chain.readTimeoutMillis()
        var writeTimeout = chain.writeTimeoutMillis()

        // Leer overrides desde los headers de la request original
        val newRequest = originalRequest.newBuilder()

        originalRequest.header("CONNECT_TIMEOUT")?.let {
            // toInt throws NumberFormatException on non-numeric values, failing the call; "5000"
            // means 5 seconds.
            connectTimeout = it.toInt()
            // Removed so the override header is never sent to the server.
            newRequest.removeHeader("CONNECT_TIMEOUT")
        }

        originalRequest.header("READ_TIMEOUT")?.let {
            readTimeout = it.toInt()
            newRequest.removeHeader("READ_TIMEOUT")
        }

        originalRequest.header("WRITE_TIMEOUT")?.let {
            writeTimeout = it.toInt()
            newRequest.removeHeader("WRITE_TIMEOUT")
        }

        // Aplicar los timeouts configurados para esta request
        return chain
            .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .proceed(newRequest.build())
    }
}
