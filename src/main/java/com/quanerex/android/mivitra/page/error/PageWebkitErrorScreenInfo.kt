/*
 * Bundles an error screen's Int title and subtitle with an optional button callback, error-code
 * context, and debug title and description.
 */
package com.quanerex.android.mivitra.page.error

import support.ErrorCodeContext

data class PageWebkitErrorScreenInfo(
    val title: Int,
    val subTitle: Int,
    val buttonAction: (() -> Unit)? = null,
    val errorCodeContext: ErrorCodeContext? = null,
    val debugErrorTitle: Int? = null,
    val debugErrorDescription: Int? = null
)
