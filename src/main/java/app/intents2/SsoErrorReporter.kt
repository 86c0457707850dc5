/*
 * Turns a failed service start into a readable message and logs it at debug level. The message is
 * kept in a field between the two steps, so each report overwrites the previous one.
 */
package app.intents2

import android.app.BackgroundServiceStartNotAllowedException
import android.app.ForegroundServiceStartNotAllowedException
import android.os.Build
import com.quanerex.android.commons.logging.Log

class SsoErrorReporter {
    private var lastErrorMessage: String? = null

    fun reportError(exception: Exception) {
        lastErrorMessage = describeError(exception)
        logError()
    }

    private fun describeError(exception: Exception): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            when (exception) {
                is ForegroundServiceStartNotAllowedException -> "SSO foreground service is restricted to start for background restriction."
                is BackgroundServiceStartNotAllowedException -> "SSO background service is restricted to start, application is in a state where the service can not be started."
                else -> exception.message ?: "Error executing Single Sign On services"
            }
        } else {
            when (exception) {
                is SecurityException -> "SSO Foreground service Caller does not have permission to access the service or service can not be found"
                is IllegalStateException -> "SSO background service is restricted to start, application is in a state where the service can not be started."
                else -> exception.message ?: "Error executing Single Sign On services"
            }
        }

    private fun logError() {
        // describeError always returns a string, so after reportError this field is never null.
        lastErrorMessage?.let { Log.debug(this, it) }
    }

    companion object
}
