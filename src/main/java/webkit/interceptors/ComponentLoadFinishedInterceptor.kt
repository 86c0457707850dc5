/*
 * A suspending callback given a component's url and nullable WebkitError when loading finishes.
 */
package webkit.interceptors

import com.quanerex.android.mivitra.component.errors.WebkitError

interface ComponentLoadFinishedInterceptor {
    suspend fun onLoadFinished(url: String?, error: WebkitError?)
}
