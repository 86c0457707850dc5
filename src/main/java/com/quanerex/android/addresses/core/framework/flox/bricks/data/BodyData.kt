/*
 * Every field has a default, so server data that omits fields still gives a body that scrolls and
 * pads its content. Such a body has no footer, events or tracking. ComponentStyle supplies the
 * shared style settings.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import app.form.ComponentStyle
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

/** A screen's body: how it scrolls, its footer, the events it sends on show and pull, its tracking. */
@Model
data class BodyData(
    val scrollable: Boolean = true,
    val footerFixedAtBottom: Boolean = false,
    val contentPadded: Boolean = true,
    val wrapContentHeight: Boolean = false,
    val event: FloxEvent<*>? = null,
    val events: List<FloxEvent<*>>? = null,
    val footer: Footer? = null,
    val focusBrickId: String? = null,
    val screenName: String? = null,
    val customDimensions: Map<Int, String?>? = null,
    val drasavelPath: String? = null,
    val eventData: Map<String, Any>? = null
) : ComponentStyle<BodyData>(), Serializable {

    /**
     * A footer's bricks default to an empty list rather than null. Fixed-at-bottom appears both
     * here and as the body's footerFixedAtBottom, so each can be set on its own.
     */
    @Model
    data class Footer(
        val bricks: List<FloxBrick<*>> = emptyList(),
        val fixedAtBottom: Boolean = false,
        val backgroundColor: String? = null
    ) : Serializable
}
