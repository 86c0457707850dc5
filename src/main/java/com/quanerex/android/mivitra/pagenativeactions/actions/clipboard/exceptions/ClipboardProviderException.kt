package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions

/**
 * Custom exception thrown when the application context cannot be used to get the system's ClipboardManager service.
 */
internal class ClipboardProviderException() : Exception("The Webkit/android application failed to get the clipboard manager") {
    /**
     * Empty companion object; extension members can be declared on
     * ClipboardProviderException.Companion.
     */
    companion object
}
