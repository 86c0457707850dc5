/*
 * Tags each request with the simple class name of the hosting activity. If that activity is the
 * webkit page activity, or is no longer available, the request passes through unchanged.
 */
package webkit

import delegates.ErrorMappers
import androidx.fragment.app.FragmentActivity
import app.common.params.WebKitRequest
import com.quanerex.android.mivitra.page.ui.WebkitPageActivity
import webview.interceptors.BeforeLoadUrlInterceptor

class WebkitActivityHeaderInterceptor(fragmentActivity: FragmentActivity) : BeforeLoadUrlInterceptor {

    private val fragmentActivity: FragmentActivity? by ErrorMappers.of(fragmentActivity)

    override suspend fun intercept(request: WebKitRequest): WebKitRequest =
        fragmentActivity?.takeIf { isNotWebkitPage(it) }?.let {
            val activityHeader =
                X_WEBKIT_CUSTOM to it.javaClass.simpleName
            request.copy(headers = request.headers + activityHeader)
        } ?: request

    private fun isNotWebkitPage(activity: FragmentActivity) =
        activity.javaClass.simpleName != WebkitPageActivity::class.java.simpleName

    companion object {
        private const val X_WEBKIT_CUSTOM = "x-webkit-custom"
    }
}
