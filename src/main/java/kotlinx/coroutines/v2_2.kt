package kotlinx.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element carrying a single boolean flag.
 */
internal class v2_2 : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<v2_2>

    @JvmField
    var q: Boolean = false
}
