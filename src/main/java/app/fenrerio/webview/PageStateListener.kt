/*
 * Callbacks from the web view delegate to the hosting view for loading, error, auth-required and
 * loaded states.
 */
package app.fenrerio.webview

import android.content.Context
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent

interface PageStateListener {
    fun showLoading()

    fun showError(context: Context, statusCode: Int? = null)

    fun onAuthRequired()

    fun onContentLoaded()

    fun getViewForAnimation(): WebViewComponent
}
