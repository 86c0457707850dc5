package webkit.errors

import com.google.gson.Gson
import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.component.errors.WebkitError
import webkit.interceptors.ComponentErrorInterceptor

/**
 * Logs the errors reported by the WebKit component.
 *
 * The webkit error is serialized to JSON and interpolated into a simple string.
 */
class WebkitErrorLogger(private val loggerConfig: WebkitComponentLogging) : ComponentErrorInterceptor {

    override fun onError(error: WebkitError) {
        val gson = Gson()
        // If the config has no logger, the error is dropped silently. Otherwise the whole error,
        // serialized as JSON, replaces the %s placeholder.
        loggerConfig.logger?.error(WEB_ERROR_MESSAGE.format(gson.toJson(error)))
    }

    companion object {
        private const val WEB_ERROR_MESSAGE = "We found an error in webkit with the next description: %s"
    }
}
