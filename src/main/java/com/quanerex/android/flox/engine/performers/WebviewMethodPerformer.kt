/*
 * Delivers a webview method to its brick. It stores the method as the pending method in that
 * brick's data. It then builds a brick with the same id and UI type around that data and registers
 * it.
 */
package com.quanerex.android.flox.engine.performers

import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.flox_models.webview.WebviewBrickData
import com.quanerex.android.flox.engine.flox_models.webview.WebviewMethod

class WebviewMethodPerformer : EventPerformer<WebviewMethod> {
    override fun perform(flox: Flox, event: FloxEvent<WebviewMethod>, callback: PerformerCallback?) {
        val method = event.data
        if (method != null) {
            val floxBrick: FloxBrick<*>? = flox.getBrick(method.webviewBrickId)
            floxBrick?.data?.let { brickData ->
                (brickData as WebviewBrickData).pendingMethodToExecute = method
                val newBrick = FloxBrick.FloxBrickBuilder<WebviewBrickData>().withData(brickData).build(floxBrick.id, floxBrick.uiType)
                flox.registerBricks(listOf(newBrick))
            }
        }
        // The callback completes even when the method, the brick or its data is missing.
        callback?.onComplete()
    }

    companion object
}
