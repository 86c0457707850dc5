/*
 * Supplies a coroutine dispatcher that is Dispatchers.IO unless an implementer overrides it.
 */
package totp.flow

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatcherProvider {
    val dispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
}
