/*
 * Carries an optional app schema and an optional user agent string.
 */
package com.quanerex.android.mivitra.pagenativeactions.api

data class AppInfoApi(
    val appSchema: String?,
    val userAgent: String?
)
