/*
 * Form-encodes a URL string as UTF-8, giving null for null or empty input.
 */
package app.url

import android.net.Uri
import android.util.Log

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal object UrlEncoder {
    fun encode(url: String?) = with(url) {
        when {
            isNullOrEmpty() -> null
            else -> {
                try {
                    // URLEncoder uses form encoding, so "a b/c" becomes "a+b%2Fc".
                    URLEncoder.encode(Uri.parse(url)?.toString() ?: "", "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    Log.e("Encoder", "Failed to encode the url $url")
                    null
                }
            }
        }
    }
}
