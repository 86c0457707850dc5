/*
 * Stores the context passed to init and sets the initialized flag on each call.
 */
package appcontext

import android.content.Context

object AppContextHolder {
    private var initialized = false
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context
        initialized = true
    }
}
