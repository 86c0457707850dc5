/*
 * Holds optional styling values for a form component and folds another style of the same type into
 * it through merge. The recursive type bound lets each subclass merge instances of its own type.
 */
package app.form

import com.quanerex.android.addresses.core.framework.flox.bricks.data.Spacing
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.Visibility
import merge.Mergeable

open class ComponentStyle<T: ComponentStyle<T>>: Mergeable<T>{

    var spacing: Spacing? = null
        set(value) {
            field = value
        }

    var visibility: Visibility? = null

    /**
     * The private setters on this and the other non-public fields mean that, outside this class,
     * merge is the only way to change them.
     */
    var backgroundColor: String? = null
        private set

    var backgroundRadius: Float? = null
        private set

    override var lastUpdate: T? = null

    var useShadow: Boolean? = null
        private set

    // Values present in data replace the current ones; missing values keep the current ones.
    override fun merge(data: T?) {
        // Runs before the field updates below.
        super.merge(data)
        // A null in data cannot clear a value: with the current radius at 4f and data's radius
        // null, the radius stays 4f. merge(null) leaves every field unchanged.
        spacing = data?.spacing ?: spacing
        visibility = data?.visibility ?: visibility
        backgroundColor = data?.backgroundColor ?: backgroundColor
        backgroundRadius = data?.backgroundRadius ?: backgroundRadius
        useShadow = data?.useShadow ?: useShadow
    }
}
