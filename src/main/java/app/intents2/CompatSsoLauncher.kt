/*
 * Launches the compatibility sign-on service inside the given package as a foreground service. Any
 * exception from building or starting it is reported rather than thrown.
 */
package app.intents2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.quanerex.android.authentication.CompatSingleSignOnService

class CompatSsoLauncher(val applicationContext: Context) : SsoLauncher {

    private val errorReporter = SsoErrorReporter()

    override fun putExtra(intent: Intent, packageName: String) {
        try {
            intent.component = ComponentName(packageName, CompatSingleSignOnService::class.java.canonicalName)
            // The started service must call startForeground promptly, or the system stops it.
            ContextCompat.startForegroundService(applicationContext, intent)
        } catch (exception: Exception) {
            reportError(exception)
        }
    }

    fun reportError(exception: Exception) = errorReporter.reportError(exception)
}
