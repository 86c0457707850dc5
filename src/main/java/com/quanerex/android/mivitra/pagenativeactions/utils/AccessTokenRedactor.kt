/*
 * Masks an accessToken query value in a URL, so "a?accessToken=abc&b=1" becomes
 * "a?accessToken=hidden&b=1", keeping the "&" that follows.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils

internal object AccessTokenRedactor {
    private val ACCESS_TOKEN_REGEX = "\\baccessToken=.*?(&|$)".toRegex()

    fun redact(currentUrl: String): String =
        if (currentUrl.contains("accessToken")) {
            ACCESS_TOKEN_REGEX.replace(currentUrl, "accessToken=hidden\$1")
        } else {
            currentUrl
        }
}
