/*
 * Supplies the component's current Uri, or Uri.EMPTY when the component or its Uri is null, so it
 * never returns null.
 */
package app.webkit

import android.net.Uri
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.pagenativeactions.api.UriProvider

class WebkitComponentUriProvider(private val component: WebkitComponentView?) : UriProvider {


    override fun getUri(): Uri {
        return component?.getCurrentUri() ?: Uri.EMPTY
    }
}
