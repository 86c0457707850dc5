package com.quanerex.android.mivitra.utils

import android.net.Uri

/**
 * Checks if [Uri] scheme is https.
 */
public fun Uri.isHttps(): Boolean {
    // The match is case-sensitive, and a null scheme yields false.
    return scheme == "https"
}
