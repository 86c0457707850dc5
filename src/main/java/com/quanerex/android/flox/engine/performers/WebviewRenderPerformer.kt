/*
 * Turns register-and-render webview data into an event named "render". The event targets the
 * webview brick's id and carries the given tracking.
 */
package com.quanerex.android.flox.engine.performers

import com.quanerex.android.flox.engine.event_data_models.RegisterAndRenderWebviewData
import com.quanerex.android.flox.engine.event_data_models.RenderEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.tracking.FloxTracking

open class WebviewRenderPerformer : RegisterAndShowPerformer<RegisterAndRenderWebviewData>() {

    override fun buildEvent(registerAndRenderWebviewData: RegisterAndRenderWebviewData?, tracking: FloxTracking?): FloxEvent<*>? {

        val eventData = RenderEventData()

        // Null data, a missing webview brick or a null id returns null, so no event is built.
        val brickId = registerAndRenderWebviewData?.webviewBrick?.id ?: return null
        eventData.brickId = brickId

        return FloxEvent.FloxEventBuilder<RenderEventData>()
            .withData(eventData)
            .withTracking(tracking)
            .build("render")
    }

    companion object
}
