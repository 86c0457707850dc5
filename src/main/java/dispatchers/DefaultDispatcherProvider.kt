package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Hands out the process-wide Dispatchers instances, so no new dispatcher is created here.
 */
class DefaultDispatcherProvider : DispatcherProvider {
    override fun getIoDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    /**
     * An override may narrow its return type, so returning MainCoroutineDispatcher is allowed.
     */
    override fun getDefaultDispatcher(): MainCoroutineDispatcher {
        return Dispatchers.Main
    }
}
