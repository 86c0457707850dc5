/*
 * Supplies the coroutine dispatchers for IO work and for general background work.
 */
package dispatchers2;

import kotlinx.coroutines.CoroutineDispatcher;

public interface DispatcherProvider {

    CoroutineDispatcher getIo();

    CoroutineDispatcher getDefault();
}
