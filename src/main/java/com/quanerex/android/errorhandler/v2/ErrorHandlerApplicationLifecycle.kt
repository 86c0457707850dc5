package com.quanerex.android.errorhandler.v2

import android.util.Log
import com.quanerex.android.errorhandler.v2.tracks.actions.TraceBatchExecutor
import com.quanerex.android.errorhandler.v2.utils.ApplicationLifecycleCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import support.ErrorHandlingScope

/**
 * Runs the pending trace batch when the app comes to the foreground
 * and cancels the scope's running work when the app goes to the background.
 */
internal class ErrorHandlerApplicationLifecycle(
    private val executor: TraceBatchExecutor,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ApplicationLifecycleCallbacks() {

    private val scope =
        ErrorHandlingScope(
            "ErrorHandlerApplicationLifecycle",
            dispatcher
        )

    override fun onAppForegrounded() {
        Log.d(ErrorHandlerApplicationLifecycle::class.java.simpleName, "app send to foreground")
        // This runs on the dispatcher (Default unless injected), so execute never blocks the
        // foreground callback.
        scope.launch {
            executor()
        }
    }

    override fun onAppBackgrounded() {
        Log.d(ErrorHandlerApplicationLifecycle::class.java.simpleName, "app send to background")
        // This cancels the scope's children, stopping any execute still running from a foreground
        // launch, and keeps the scope for the next one. Cancellation is cooperative, so execute
        // stops only at suspension points.
        scope.coroutineContext.cancelChildren()
    }
}
