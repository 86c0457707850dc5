/*
 * Logs at INFO under AppMonitoring, appending the cause's stack frames directly after the message.
 */
package app.monitoring

import android.util.Log

internal fun log(message: String, cause: Throwable? = null) {
    Log.println(Log.INFO, "AppMonitoring", "$message${cause?.stackTrace?.joinToString("\n") ?: ""}")
}
