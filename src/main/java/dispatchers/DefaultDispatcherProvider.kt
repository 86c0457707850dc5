/*
 * Returns the shared kotlinx.coroutines Dispatchers.IO and Dispatchers.Default, so injected code
 * gets the standard pools.
 */
package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider : DispatcherProvider {
    override fun getIoDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    override fun getDefaultDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }
}
