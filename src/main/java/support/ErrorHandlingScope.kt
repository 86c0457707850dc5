/*
 * A coroutine scope that logs failures instead of letting them crash the app. Its context joins
 * the chosen dispatcher, a SupervisorJob and a handler. The SupervisorJob keeps one failed child
 * from cancelling its siblings or the scope. The handler sends each uncaught exception to the
 * crash tracker, with the scope name put in front of the message.
 */
package support

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class ErrorHandlingScope(
    private val name: String = "",
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : CoroutineScope {

    /**
     * This must stay above coroutineContext, because that initializer reads it while the object is
     * being built.
     */
    private val handler: CoroutineExceptionHandler = ErrorHandler(this)

    override val coroutineContext: CoroutineContext =
        dispatcher + SupervisorJob() + handler

    private class ErrorHandler(
        private val scope: ErrorHandlingScope
    ) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            CrashTracker.logException(TrackableException("${scope.name}: ${exception.message}", exception))
        }
    }
}
