/*
 * Holds a webview brick's settings and merges later updates into it. A merge hands the incoming
 * pending method to the update delegate and takes the incoming refresh mode only when it is
 * non-null.
 */
package com.quanerex.android.flox.engine.flox_models.webview

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.Mergeable
import java.io.Serializable

@Model
data class WebviewBrickData @JvmOverloads constructor(
        val url: String?,
        val authenticationMode: String?,
        var refreshMode: String? = null
) : Serializable, Mergeable<WebviewBrickData> {

    var pendingMethodToExecute: WebviewMethod? = null

    @Transient
    var updateDelegate: Mergeable<WebviewMethod>? = null

    override fun merge(data: WebviewBrickData?) {
        data?.let {
            updateDelegate?.merge(data.pendingMethodToExecute)
            data.refreshMode?.let {
                refreshMode = it
            }
        }
    }

    companion object {
        const val TYPE = "webview"
        private const val serialVersionUID = -7852L
    }
}
