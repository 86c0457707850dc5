/*
 * Maps a URI to a navigation category using the classifier.
 */
package com.quanerex.android.mivitra.page.util

import android.net.Uri
import app.uri.UriClassifier

class UriTypeHandler(private val validator: UriClassifier) {

    /**
     * Checks run in order and the first match wins, so a URI that passes several checks gets the
     * earliest branch; if none match, the result is UNKNOWN.
     */
    internal fun resolveUriType(uri: Uri) = when {
        validator.isCheckoutUri(uri) -> UriType.BROWSER
        validator.isHomeUri(uri) -> UriType.RESERVED_SCHEMES
        validator.isLoginUri(uri) -> UriType.SAME_APP
        validator.isSearchUri(uri) -> UriType.INTERNAL_APP
        validator.isExternalUri(uri) -> UriType.AUTHORIZED_WEB_VIEW
        else -> UriType.UNKNOWN
    }

    enum class UriType {
        SAME_APP,
        INTERNAL_APP,
        BROWSER,
        AUTHORIZED_WEB_VIEW,
        RESERVED_SCHEMES,
        UNKNOWN
    }
}
