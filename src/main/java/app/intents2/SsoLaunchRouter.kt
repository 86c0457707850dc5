/*
 * Picks the service launcher by OS version: Android O and newer get the foreground-service
 * launcher, and older versions get the startService one. A new launcher is built on each call.
 */
package app.intents2

import android.content.Context
import android.content.Intent
import android.os.Build

class SsoLaunchRouter(private val applicationContext: Context) {

    fun launchSso(intent: Intent, packageName: String)
        = createLauncher().putExtra(intent, packageName)

    private fun createLauncher(): SsoLauncher =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompatSsoLauncher(applicationContext)
        } else {
            ServiceSsoLauncher(applicationContext)
        }
}
