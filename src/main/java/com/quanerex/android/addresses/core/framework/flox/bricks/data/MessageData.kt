package com.quanerex.android.addresses.core.framework.flox.bricks.data

import app.form.ComponentStyle
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

/**
 * Data class for a message.
 *
 * @property title The title of the message.
 * @property body The body of the content.
 * @property style The style of the message.
 * @property type The type of the message.
 * @property primaryAction The primary action of the message.
 * @property secondaryAction The secondary action of the message.
 * @property onDismissed The events triggered when the message is dismissed.
 */
@Model
data class MessageData(
    var title: String? = null,
    var body: String? = null,
    var bodyLinks: LinksData? = null,
    var style: String? = null,
    var type: String? = null,
    var primaryAction: Action? = null,
    var secondaryAction: Action? = null,
    var isDismissable: Boolean? = null,
    var onDismissed: List<FloxEvent<*>>? = null
) : ComponentStyle<MessageData>(), Serializable {

    /**
     * Overlays other onto this instance in place. Each field takes other's value when that value
     * is non-null and keeps its own otherwise, so merging can set a field but never clear it.
     */
    override fun merge(other: MessageData?) {
        super.merge(other)
        // A null other leaves every field of this class unchanged.
        other?.let { mergeWith ->
            title = mergeWith.title ?: title
            body = mergeWith.body ?: body
            // Lists and nested objects are replaced whole, never combined. For example, bodyLinks
            // with two links stays as it is unless other brings its own LinksData.
            bodyLinks = mergeWith.bodyLinks ?: bodyLinks
            style = mergeWith.style ?: style
            type = mergeWith.type ?: type
            primaryAction = mergeWith.primaryAction ?: primaryAction
            secondaryAction = mergeWith.secondaryAction ?: secondaryAction
            isDismissable = mergeWith.isDismissable ?: isDismissable
            onDismissed = mergeWith.onDismissed ?: onDismissed
        }
    }

    /**
     * Data class for a message action.
     *
     * @property text The text of the action.
     * @property onClicked The events triggered when the action is clicked.
     */
    @Model
    data class Action(
        val text: String,
        val onClicked: List<FloxEvent<*>>
    ) : Serializable
}
