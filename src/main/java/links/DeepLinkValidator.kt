package links

import android.net.Uri
import deeplink.util.isInternalUri

/**
 * A deep link names a scheme other than http(s) and an authority; anything else is a web or
 * relative address.
 */
object DeepLinkValidator {
    fun isValid(uri: Uri): Boolean = !uri.isInternalUri()
}
