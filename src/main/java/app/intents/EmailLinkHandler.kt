/*
 * Opens mailto URLs in a viewing activity; any other URL does nothing.
 */
package app.intents

import android.content.Context
import android.content.Intent
import android.net.Uri

class EmailLinkHandler : LinkHandler()
{
    override fun launch(url: String, context: Context)
    {
        when
        {
            // This is a prefix match on the scheme name, without the colon.
            url.startsWith("mailto") -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // Twitter links are recognised but not opened
            url.contains("twitter") -> { }
        }
    }
}
