/*
 * Creates one FloxWebView per brick and loads its url with the brick's authentication and refresh
 * modes, logging a tracked exception when the url is null. Binding also installs an update
 * delegate on the brick data, so WebviewMethod values merged later are sent to this view as
 * requests. It also observes live data, so refresh mode changes are merged into the brick flox
 * stores and applied to the view.
 */
package com.quanerex.android.flox.engine.view_builders

import androidx.lifecycle.Observer
import app.fenrerio.webview.FloxWebView
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.Mergeable
import com.quanerex.android.flox.engine.flox_models.webview.WebviewBrickData
import com.quanerex.android.flox.engine.flox_models.webview.WebviewMethod

class WebviewViewBuilder : BrickViewBuilder<FloxWebView, WebviewBrickData> {

    override fun createView(flox: Flox): FloxWebView {
        return FloxWebView(flox.currentContext, flox.id)
    }

    override fun bindView(flox: Flox, view: FloxWebView, brick: FloxBrick<WebviewBrickData>) {
        brick.data?.let { data ->
            data.url?.let { url ->
                bindMethodListener(data, view)
                view.load(
                    url,
                    data.authenticationMode,
                    data.refreshMode
                )
            } ?: run {
                // Only data with no url is logged. When the brick data itself is null, both
                // loading and logging are skipped, but the observer is still attached.
                val errorMsg = "${flox.moduleName}: Cannot bind webviewBrick with null url"
                CrashTracker.logException(TrackableException(errorMsg))
            }
        }

        brick.dataLiveData?.observe(
            flox.appCompatActivityDeprecated,
            createWebviewObserver(view, flox, brick.id)
        )
    }

    private fun bindMethodListener(data: WebviewBrickData, view: FloxWebView) {
        // Assigning replaces any earlier delegate, so only the most recently bound view receives
        // methods for this data.
        data.updateDelegate = Mergeable<WebviewMethod> { method ->
            runWebviewMethod(view, method)
        }
    }

    fun createWebviewObserver(
        view: FloxWebView,
        flox: Flox,
        brickId: String
    ): Observer<WebviewBrickData> {
        return Observer { onWebviewDataChanged(flox, brickId, view, it) }
    }

    private fun onWebviewDataChanged(flox: Flox, brickId: String, view: FloxWebView, data: WebviewBrickData?) {
        // Updates without a refresh mode are ignored entirely, including any other fields they
        // carry.
        data?.refreshMode?.let { refreshMode ->
            val webviewBrickData = flox.getBrick(brickId)?.data as? WebviewBrickData
            webviewBrickData?.merge(data)
            view.updateRefreshMode(refreshMode)
        }
    }

    private fun runWebviewMethod(view: FloxWebView, method: WebviewMethod?) {
        // A null method, or a method whose name is null, sends nothing.
        method?.let {
            it.method?.let { methodName ->
                view.webViewComponent.sendRequest(methodName, it.arguments, null)
            }
        }
    }
}
