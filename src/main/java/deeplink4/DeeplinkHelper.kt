package deeplink4

import android.net.Uri
import android.os.Bundle

object DeeplinkHelper {

    /**
     * Create a bundle with a "Uri" inside
     * @param uri Uri to be added
     */
    fun createArgs(uri: Uri): Bundle {
        val extras = Bundle()
        extras.putParcelable("args_uri", uri)
        return extras
    }

    /**
     * Transform an Uri into a url string.
     * It contains scheme + host + path
     * @param uri Uri source
     */
    fun toUrlString(uri: Uri): String = if (uri.path.isNullOrEmpty()) {
        "${uri.scheme}://${uri.host}"
    } else {
        "${uri.scheme}://${uri.host}${uri.path}"
    }
}
