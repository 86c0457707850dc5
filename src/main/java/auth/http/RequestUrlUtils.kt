/*
 * Turns a request's URL into a string with the whole query removed, using Android's Uri builder;
 * the path and fragment are kept.
 */
package auth.http

import android.net.Uri
import okhttp3.Request

internal fun Request.stripQueryParams(): String = Uri.parse(this.url.toString())
    .buildUpon()
    .clearQuery()
    .toString()
