/*
 * Sorts a Throwable into one of five category strings, "network", "service", "timeout", "parsing"
 * or "unknown", by testing its runtime type against fixed groups of exception classes.
 */
package app.extensions

import com.google.gson.JsonParseException
import com.quanerex.android.remedy.core.networking.exceptions.NoConnectivityException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException

fun Throwable.errorType(): String {
    // Branches are tried top to bottom and the first match wins, and subclasses match too, so a
    // NumberFormatException (an IllegalArgumentException) yields "parsing".
    return when (this) {
        is NoConnectivityException,
        is SocketException,
        is UnknownHostException,
        is StreamResetException,
        is SSLHandshakeException ->
            "network"

        is HttpException -> "service"
        is SocketTimeoutException -> "timeout"

        is IllegalArgumentException,
        is JsonParseException,
        is NoSuchFieldException,
        is ClassCastException,
        is IllegalAccessException ->
            "parsing"

        else -> "unknown"
    }
}
