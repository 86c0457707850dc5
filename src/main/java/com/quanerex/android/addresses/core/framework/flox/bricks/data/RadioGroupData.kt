package com.quanerex.android.addresses.core.framework.flox.bricks.data

import app.form.ComponentStyle
import app.form.NamedConstraints
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api.ConstraintsDTO
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

/**
 * Data class for a radio group component.
 *
 * @property onlyRadioButtons The flag to show only radio buttons.
 * @property label The label of the component.
 * @property helper The helper text of the component.
 * @property options The options of the component.
 * @property optionsIcons The icons for specific options.
 * @property checked The selected option.
 * @property disabled The flag to disable the component.
 * @property onCheckedChanged The events triggered when the selection changes.
 * @property onCheckedOption The events triggered when a specific option is selected.
 * @property attachedRadioGroupsIds The ids of the attached radio groups.
 * @property constraints The constraints of the component.
 * @property name The name of the component.
 */
@Model
data class RadioGroupData(
    var onlyRadioButtons: Boolean? = null,
    var label: String? = null,
    var helper: String? = null,
    var options: Map<String, String>? = null,
    var optionsIcons: Map<String, OptionIcons>? = null,
    var checked: String? = null,
    var disabled: Boolean? = null,
    var onCheckedChanged: List<FloxEvent<*>>? = null,
    var onCheckedOption: Map<String, List<FloxEvent<*>>>? = null,
    var attachedRadioGroupsIds: List<String>? = null,
    override var constraints: ConstraintsDTO? = null,
    override var name: String? = null
) : ComponentStyle<RadioGroupData>(), NamedConstraints, Serializable {

    /**
     * Follows the same rule as MessageData: a non-null value in other wins and a null keeps the
     * current one. Fields are changed in place on this instance.
     */
    override fun merge(other: RadioGroupData?) {
        // The superclass merges the fields held by ComponentStyle before the fields of this class
        // are merged.
        super.merge(other)
        other?.let { mergeWith ->
            onlyRadioButtons = mergeWith.onlyRadioButtons ?: onlyRadioButtons
            label = mergeWith.label ?: label
            helper = mergeWith.helper ?: helper
            // Maps are taken whole rather than joined key by key. If this has options {a, b} and
            // other has {c}, the result is {c}, not {a, b, c}.
            options = mergeWith.options ?: options
            optionsIcons = mergeWith.optionsIcons ?: optionsIcons
            // checked is merged on its own. If other sends checked but no options, the result
            // pairs other's checked value with the options kept from this instance.
            checked = mergeWith.checked ?: checked
            disabled = mergeWith.disabled ?: disabled
            onCheckedChanged = mergeWith.onCheckedChanged ?: onCheckedChanged
            onCheckedOption = mergeWith.onCheckedOption ?: onCheckedOption
            attachedRadioGroupsIds = mergeWith.attachedRadioGroupsIds ?: attachedRadioGroupsIds
            // These override NamedConstraints and follow the same non-null-wins rule.
            constraints = mergeWith.constraints ?: constraints
            name = mergeWith.name ?: name
        }
    }

    /**
     * Data class for the icon of an option.
     *
     * @property left The icon on the left side of the option.
     * @property top The icon on the top side of the option.
     * @property right The icon on the right side of the option.
     * @property bottom The icon on the bottom side of the option.
     */
    @Model
    data class OptionIcons(
        val left: IconBrickData? = null,
        val top: IconBrickData? = null,
        val right: IconBrickData? = null,
        val bottom: IconBrickData? = null
    ) : Serializable
}
