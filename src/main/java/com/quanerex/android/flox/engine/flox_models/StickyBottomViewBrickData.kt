/*
 * Data of a sticky bottom view brick, which holds one nested brick that can only be replaced
 * through merge.
 */
package com.quanerex.android.flox.engine.flox_models

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
class StickyBottomViewBrickData : Serializable, Mergeable<StickyBottomViewBrickData> {

    var brick: FloxBrick<*>? = null
        private set

    /**
     * Merging keeps the current brick when the incoming data or its brick is null.
     */
    override fun merge(data: StickyBottomViewBrickData?) {
        data?.brick?.let {
            brick = it
        }
    }

    companion object {
        const val TYPE = "sticky_bottom_view"
    }
}
