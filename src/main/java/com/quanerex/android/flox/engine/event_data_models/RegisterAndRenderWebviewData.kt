/*
 * Event payload that pairs an optional header brick with a webview brick and builds from them a
 * single container brick to show.
 */
package com.quanerex.android.flox.engine.event_data_models

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.HeaderBrickData
import com.quanerex.android.flox.engine.flox_models.webview.WebviewBrickData
import java.io.Serializable

/**
 * Event data for "register and render webview" event.
 */
@Model
class RegisterAndRenderWebviewData(
    val headerBrick: FloxBrick<HeaderBrickData>?,
    val webviewBrick: FloxBrick<WebviewBrickData>?
) : Serializable, RegisterAndShowData {

    /**
     * Returns null when the webview brick or its id is missing. Otherwise it returns a "container"
     * brick whose id is the prefixed webview id, so "web1" gives "container_web1". The header and
     * webview bricks are its children, in that order.
     */
    override fun getBrick(): FloxBrick<Any>? =
        webviewBrick?.id?.let { id ->
            FloxBrick
                .FloxBrickBuilder<Any>()
                .withBricks(listOf(headerBrick, webviewBrick))
                .build(CONTAINER_BRICK_PREFIX + id, "container")
        }

    companion object {
        private const val CONTAINER_BRICK_PREFIX = "container_"
        private const val serialVersionUID = 6561922164016654779L
    }
}
