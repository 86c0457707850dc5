package com.quanerex.android.mivitra.pagenativeactions.api

import android.net.Uri

/**
 * Wrapper class para el uri de navegacion
 */
class NavigationUri(val uri: Uri? = null) {

    /**
     * A missing uri yields Uri.EMPTY, so callers never receive null.
     */
    @JvmName("getUriOrEmpty")
    fun getUri(): Uri = uri ?: Uri.EMPTY

    /**
     * Returns null both when there is no uri and when the key is absent.
     */
    fun getQueryParameter(key: String): String? = uri?.getQueryParameter(key)
}
