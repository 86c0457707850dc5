package app.network2

import okhttp3.ConnectionSpec

/**
 * The TLS set-ups the shared client may use: modern TLS only, or also the compatible one, and
 * plain HTTP only when asked for.
 */
object ConnectionSpecFactory {

    fun create(modernTls: Boolean, allowCleartext: Boolean): List<ConnectionSpec> {
        val specs = if (modernTls) mutableListOf(ConnectionSpec.MODERN_TLS) else mutableListOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS)
        if (allowCleartext) {
            specs.add(ConnectionSpec.CLEARTEXT)
        }
        return specs
    }
}
