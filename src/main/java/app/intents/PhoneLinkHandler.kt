/*
 * Opens tel: URLs in the dialer via ACTION_DIAL, which fills in the number without placing the
 * call.
 */
package app.intents

import android.content.Context
import android.content.Intent
import android.net.Uri

class PhoneLinkHandler : LinkHandler()
{
    override fun launch(url: String, context: Context)
    {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
        context.startActivity(intent)
    }
}
