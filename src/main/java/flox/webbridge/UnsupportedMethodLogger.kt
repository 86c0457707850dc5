/*
 * Logs an unsupported bridge method name at info level, tagged with the Flox module name.
 */
package flox.webbridge

import android.util.Log
import app.webview2.ResultCallback
import com.quanerex.android.flox.engine.Flox

internal class UnsupportedMethodLogger {
    fun logUnsupported(
        method: String?,
        flox: Flox,
        callback: ResultCallback?
    ) {
        Log.i(flox.moduleName, "${flox.moduleName}: Cannot execute method $method")
    }
}
