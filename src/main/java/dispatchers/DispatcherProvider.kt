/*
 * Lets code obtain IO and Default coroutine dispatchers through injection.
 */
package dispatchers

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun getIoDispatcher(): CoroutineDispatcher
    fun getDefaultDispatcher(): CoroutineDispatcher
}
