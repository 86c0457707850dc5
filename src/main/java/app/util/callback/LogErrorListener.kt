package app.util.callback

import android.util.Log

/**
 * Error callback implementation. It just logs the error.
 */
internal class LogErrorListener : ErrorCallback {
    override fun onFailure(e: Exception) {
        // Logged at info level under a fixed tag; the exception is not rethrown.
        Log.i("Version Checker", e.message ?: e.localizedMessage ?: e.toString())
    }
}
