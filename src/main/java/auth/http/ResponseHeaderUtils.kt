/*
 * Reports whether a response has an x-scp header with a non-empty value; a missing or empty header
 * gives false.
 */
package auth.http

import okhttp3.Response

internal fun Response.hasScpHeader() = !header("x-scp").isNullOrEmpty()
