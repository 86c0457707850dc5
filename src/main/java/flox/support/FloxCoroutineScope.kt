/*
 * Provides a coroutine scope whose context combines the given dispatcher, one shared job and a
 * handler that logs uncaught exceptions at debug level. Each coroutine launched here is a child of
 * that job, so cancel() stops them all. Because the job stays cancelled afterwards, later launches
 * in this scope are cancelled at once.
 */
package flox.support

import com.quanerex.android.commons.utils.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class FloxCoroutineScope(private val dispatcher: CoroutineDispatcher) : CoroutineScope {

    private val job: CompletableJob = Job()
    /**
     * Using the CoroutineExceptionHandler companion as the key lets the coroutine context find
     * this element as its exception handler.
     */
    private val exceptionHandler: CoroutineErrorHandler = CoroutineErrorHandler(CoroutineExceptionHandler)

    override val coroutineContext: CoroutineContext
        get() = dispatcher + job + exceptionHandler

    fun cancel() {
        job.cancel()
    }

    /**
     * Logs exceptions that are not caught inside the coroutines of this scope.
     */
    private class CoroutineErrorHandler(key: CoroutineContext.Key<CoroutineExceptionHandler>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.debug("FloxCoroutineScope", "Coroutine exception caught: $exception")
        }
    }
}
