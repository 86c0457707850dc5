package links

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.URLUtil
import app.customtabs.AccessoryEvent
import com.quanerex.android.user_blocker.widgets.LinkableLabel
import listeners.LinkableListener

/**
 * A link of a label's HTML text. A tap marks the label as hit and hands the link to the screen when
 * it is a [LinkableListener]: web addresses as "url", anything else as "deeplink".
 */
class LinkSpan(private val url: String, private val context: Context) : ClickableSpan() {

    override fun onClick(widget: View) {
        (widget as? LinkableLabel)?.linkHit = true
        val type = if (URLUtil.isNetworkUrl(url)) "url" else "deeplink"
        (context as? LinkableListener)?.onLinkClick(AccessoryEvent.Builder(type, url).build())
    }
}
