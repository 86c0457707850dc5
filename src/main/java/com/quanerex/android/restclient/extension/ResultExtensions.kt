package com.quanerex.android.restclient.extension

import app.network.result.RestResult

/**
 * It runs the block passed as a parameter when the RestResult in question is an ErrorResult, returning the call
 * itself. If it is not an ErrorResult, it returns the same RestResult without executing the block.
 */
suspend fun <T> RestResult<T>.onError(block: suspend (code: Int, message: String) -> Unit): RestResult<T> {
    // The smart cast exposes code and message, and any other variant skips the block.
    if (this is RestResult.ErrorResult) {
        block.invoke(code, message)
    }
    // Returning the receiver lets onSuccess, onError and onException be chained on one result.
    return this
}

/**
 * It runs the block passed as a parameter when the RestResult in question is an ExceptionResult, returning the call
 * itself. If it is not an ExceptionResult, it returns the same RestResult without executing the block.
 */
suspend fun <T> RestResult<T>.onException(block: suspend (exception: Throwable) -> Unit): RestResult<T> {
    if (this is RestResult.ExceptionResult) {
        block.invoke(exception)
    }
    return this
}

/**
 * It runs the block passed as a parameter when the RestResult in question is a Success, returning the call
 * itself. If it is not a Success, it returns the same RestResult without executing the block.
 */
suspend fun <T> RestResult<T>.onSuccess(block: suspend (T) -> Unit): RestResult<T> {
    // The block runs at most once and suspends the caller until it finishes.
    if (this is RestResult.Success) {
        block.invoke(this.value)
    }
    return this
}
