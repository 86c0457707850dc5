/*
 * Launches the plain sign-on service in the given package with startService, which the router uses
 * before Android O. Any exception from starting it is reported through SsoErrorReporter rather
 * than thrown.
 */
package app.intents2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.quanerex.android.authentication.SingleSignOnService

class ServiceSsoLauncher(val applicationContext: Context) : SsoLauncher {

    private val errorReporter = SsoErrorReporter()

    override fun putExtra(intent: Intent, packageName: String) {
        try {
            intent.component = ComponentName(packageName, SingleSignOnService::class.java.canonicalName)
            applicationContext.startService(intent)
        } catch (exception: Exception) {
            reportError(exception)
        }
    }

    fun reportError(exception: Exception) = errorReporter.reportError(exception)
}
