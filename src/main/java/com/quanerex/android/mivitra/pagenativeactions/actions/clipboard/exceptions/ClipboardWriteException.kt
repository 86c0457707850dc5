package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions

/**
 * Custom exception thrown when writing to or clearing the clipboard fails,
 * or when the data to write is invalid.
 */
internal class ClipboardWriteException : Exception {
    /**
     * Message-only form, used for invalid input such as empty text.
     */
    constructor(message: String) : super(message)

    /**
     * Keeps the underlying failure as the cause; a null cause is accepted.
     */
    constructor(message: String, cause: Throwable?) : super(message, cause)
}
