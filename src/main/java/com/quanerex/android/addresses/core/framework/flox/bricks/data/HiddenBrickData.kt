/*
 * Holds a named value for a hidden brick; merging swaps in a non-null incoming value, while the
 * name, being val, never changes.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import merge.Mergeable
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class HiddenBrickData(val name: String?, var value: Any? = null) : Mergeable<HiddenBrickData>, Serializable {
    override var lastUpdate: HiddenBrickData? = null

    override fun merge(data: HiddenBrickData?) {
        super.merge(data)

        value = data?.value ?: value
    }
}
