package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions

/**
 * Custom exception thrown when a read operation from an internal source
 * (like the clipboard) fails or the source is empty.
 */
internal class ClipboardReadException : Exception {
    /**
     * Message-only form, for failures without an underlying exception, such as an empty clipboard.
     */
    constructor(message: String) : super(message)

    /**
     * Keeps the underlying failure as the cause; a null cause is accepted.
     */
    constructor(message: String, cause: Throwable?) : super(message, cause)
}
