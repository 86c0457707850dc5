/*
 * Reports coroutine failures during startup to a WebkitStartupListener; a failure that is not a
 * WebkitStartupException reaches the listener as null.
 */
package com.quanerex.android.mivitra.core

import com.quanerex.android.mivitra.core.error.WebkitStartupException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class StartupExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val startupListener: WebkitStartupListener,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The safe cast yields null for any other Throwable, so the listener cannot tell those
        // failures apart.
        startupListener.onStartupError(exception as? WebkitStartupException)
    }

}
