package app.util.callback

import android.content.Context
import java.lang.ref.WeakReference

/**
 * ContextHolder is a wrapper class that holds a weak reference to a Context.
 * This helps prevent memory leaks by allowing the Context to be garbage collected
 * when it's no longer in use.
 *
 * @property context The weak reference to the Context.
 */
internal class ContextHolder(context: Context) {

    private var context: WeakReference<Context>? = WeakReference(context)

    /**
     * Returns null once the context has been garbage collected, so callers must handle null.
     */
    fun getContext(): Context? = context?.get()
}
