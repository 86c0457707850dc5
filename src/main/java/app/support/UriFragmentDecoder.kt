/*
 * Returns a URI's fragment text, or null when the URI or its fragment is null.
 */
package app.support

import android.net.Uri
import java.nio.charset.Charset

class UriFragmentDecoder {

    companion object {

        @JvmStatic
        fun getDecodedFragment(uri: Uri?): String? {
            var decodedFragment: String? = null

            if (uri == null) {
                return null
            }

            if (uri.fragment != null) {
                // The fragment is encoded and decoded as UTF-8, which yields the same text.
                decodedFragment = uri.fragment!!.toByteArray().toString(Charset.forName("UTF-8"))
            }

            return decodedFragment
        }
    }
}
