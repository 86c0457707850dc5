/*
 * Reads the server's Date header as epoch milliseconds, returning 0 when the header is missing or
 * unparseable.
 */
package app.twofa.api

import okhttp3.Headers

fun Headers.getServerTime(): Long =
    getDate("Date")?.time ?: 0
