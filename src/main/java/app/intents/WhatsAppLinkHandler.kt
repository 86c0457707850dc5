/*
 * Opens a URL with a view intent when the messaging app's package is installed; otherwise it sends
 * the user to that package's store listing so it can be installed.
 */
package app.intents

import android.content.Context
import android.content.Intent
import android.net.Uri

class WhatsAppLinkHandler : LinkHandler()
{
    companion object
    {
        private const val PACKAGE_NAME = "com.whatsapp"
    }

    private fun openPlayStore(packageName: String, context: Context)
    {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
            )
        )
    }

    override fun launch(url: String, context: Context)
    {

        if (isAppInstalled(context, PACKAGE_NAME))
        {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        else
        {
            // The URL itself is not used in this branch.
            openPlayStore(PACKAGE_NAME, context)
        }
    }
}
