package extensions

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * The kind of failure a call ended in, as error responses and their tracks name it: "service" for an
 * HTTP error answer, "timeout", "network" for any other I/O failure, "parsing" for an unreadable
 * body, else "unknown".
 */
fun classifyError(throwable: Throwable): String = when (throwable) {
    is HttpException -> "service"
    is SocketTimeoutException -> "timeout"
    is IOException -> "network"
    is JsonParseException, is JSONException -> "parsing"
    else -> "unknown"
}
