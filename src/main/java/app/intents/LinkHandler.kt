/*
 * Base for link handlers: open forwards to each subclass's launch, and isAppInstalled lets
 * subclasses test for a package before launching.
 */
package app.intents

import android.content.Context
import android.content.pm.PackageManager

abstract class LinkHandler
{
    protected abstract fun launch(url: String, context: Context)

    fun open(url: String, context: Context)
    {
        launch(url, context)
    }

    protected fun isAppInstalled(context: Context, packageName: String): Boolean
    {
        return try
        {
            // Only whether this lookup throws matters.
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        }
        catch (ignored: PackageManager.NameNotFoundException)
        {
            false
        }
    }
}
