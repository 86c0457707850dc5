/*
 * A callback that is handed the WebkitError a web component reports.
 */
package webkit.interceptors

import com.quanerex.android.mivitra.component.errors.WebkitError

interface ComponentErrorInterceptor {
    fun onError(error: WebkitError)
}
