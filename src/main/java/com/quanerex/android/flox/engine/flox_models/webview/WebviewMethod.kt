/*
 * Describes one call to run in a webview brick: the target brick id, the method name and its
 * arguments.
 */
package com.quanerex.android.flox.engine.flox_models.webview

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable
import java.util.HashMap

@Model
data class WebviewMethod(val webviewBrickId: String, val method: String, val arguments: HashMap<String, Any?>) : Serializable {
    companion object {
        private const val serialVersionUID = -83L
    }
}
