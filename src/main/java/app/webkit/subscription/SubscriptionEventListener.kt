/*
 * Forwards one topic's events to JavaScript. Invoking it turns the Bundle into a map and posts
 * that map to the web view once per method name in subscribedMethods. SubscriptionManager edits
 * that list in place.
 */
package app.webkit.subscription

import android.os.Bundle
import delegates.ErrorMappers
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.pagenativeactions.utils.toMap

class SubscriptionEventListener(
    val subscribedMethods: MutableList<String>,
    webKitView: WebKitView?,
) : (Bundle) -> Unit {

    private val webKitView: WebKitView? by ErrorMappers.of(webKitView)

    fun dispatch(bundle: Bundle) {
        val params = bundle.toMap()
        subscribedMethods.forEach { webKitView?.postMessageToJs(it, params) }
    }

    override fun invoke(bundle: Bundle) {
        dispatch(bundle)
    }
}
