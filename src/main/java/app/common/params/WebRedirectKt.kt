/*
 * Pairs a URI with whether its request was a redirect; a null request counts as no redirect.
 */
package app.common.params

import android.net.Uri
import android.webkit.WebResourceRequest
import kotlin.Pair

internal fun Uri.toRedirectPair(request: WebResourceRequest?): Pair<Uri, Boolean> = this to (request?.isRedirect ?: false)
