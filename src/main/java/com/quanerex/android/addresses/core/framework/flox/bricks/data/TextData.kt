/*
 * Holds nullable, mutable display settings for a text brick and merges another instance in, so
 * that only the values the incoming instance sets replace the current ones.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import android.text.TextUtils
import app.form.ComponentStyle
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

@Model
data class TextData(
    var text: String? = null,
    var appearance: String? = null,
    var ellipsize: TextUtils.TruncateAt? = null,
    var maxLines: Int? = null,
    var minLines: Int? = null,
    var color: String? = null,
    var disabled: Boolean? = null,
    var gravity: Gravity? = null,
    var onClicked: List<FloxEvent<*>>? = null
) : ComponentStyle<TextData>(), Serializable {

    /**
     * After ComponentStyle's merge, a non-null incoming value wins and null keeps the current one:
     * maxLines 2 merged with null stays 2, and merged with 5 becomes 5.
     */
    override fun merge(data: TextData?) {
        super.merge(data)
        text = data?.text ?: text
        appearance = data?.appearance ?: appearance
        ellipsize = data?.ellipsize ?: ellipsize
        maxLines = data?.maxLines ?: maxLines
        minLines = data?.minLines ?: minLines
        color = data?.color ?: color
        disabled = data?.disabled ?: disabled
        gravity = data?.gravity ?: gravity
        onClicked = data?.onClicked ?: onClicked
        // spacing is inherited rather than declared here, yet it follows the same rule.
        spacing = data?.spacing ?: spacing
    }
}
