/*
 * Describes a text-area form brick as a serializable data class whose nullable, mutable properties
 * implement members declared by ComponentStyle, BrickData and NamedConstraints. Its merge folds
 * another instance in by running both supertype merges in turn.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import app.form.ComponentStyle
import app.form.NamedConstraints
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api.ConstraintsDTO
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

@Model
data class TextAreaData(
    override var label: String? = null,
    override var placeholder: String? = null,
    override var helper: String? = null,
    override var maxLength: Int? = null,
    override var maxLines: Int? = null,
    override var threshold: Int? = null,
    override var debounceMillis: Long? = null,
    override var error: String? = null,
    override var value: String? = null,
    override var trimValue: Boolean? = null,
    override var isLoading: Boolean? = null,
    override var disabled: Boolean? = null,
    override var onFocusIn: List<FloxEvent<*>>? = null,
    override var onFocusOut: List<FloxEvent<*>>? = null,
    override var onTextChanged: List<FloxEvent<*>>? = null,
    override var constraints: ConstraintsDTO? = null,
    override var name: String? = null
) : ComponentStyle<TextAreaData>(), BrickData, NamedConstraints, Serializable {

    /**
     * ComponentStyle and BrickData each supply a merge, so Kotlin requires this override, and the
     * qualified super calls pick each one explicitly. ComponentStyle's merge runs first, then
     * BrickData's, and both get the same possibly-null data.
     */
    override fun merge(data: TextAreaData?) {
        super<ComponentStyle>.merge(data)
        super<BrickData>.merge(data)
    }
}
