package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard

import android.content.ClipboardManager
import android.content.Context
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions.ClipboardProviderException

/**
 * An extension property on [Context] to retrieve the [ClipboardManager] instance.
 * This provides a clean and reusable way to access the system service.
 *
 * @throws ClipboardProviderException if the clipboard service is not available.
 */
@Throws(ClipboardProviderException::class)
fun Context.getClipboardManager(): ClipboardManager =
    getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: throw ClipboardProviderException()
