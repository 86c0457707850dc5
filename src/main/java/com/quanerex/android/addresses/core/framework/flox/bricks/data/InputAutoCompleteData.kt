package com.quanerex.android.addresses.core.framework.flox.bricks.data

import app.form.ComponentStyle
import app.form.NamedConstraints
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api.ConstraintsDTO
import com.quanerex.android.addresses.core.framework.flox.bricks.data.filteringmodes.FilteringMode
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

/**
 * Every property is nullable and defaults to null, so a payload may carry only some fields. Null
 * means "not sent", and merge treats it as "keep the current value". Properties are var so merge
 * can update this instance in place.
 */
@Model
data class InputAutoCompleteData(

    /**
     * Label of the field.
     */
    override var label: String? = null,

    /**
     * Placeholder of the field.
     */
    override var placeholder: String? = null,

    /**
     * The hint of the field, it is a helper text to help the user to understand the field.
     */
    override var helper: String? = null,

    /**
     * Max length of this field.
     */
    override var maxLength: Int? = null,

    /**
     * Number of max lines of this field.
     */
    override var maxLines: Int? = null,

    /**
     * The amount of chars needed to start the search and get the results.
     */
    override var threshold: Int? = null,

    /**
     * The debounce window in milliseconds.
     */
    override var debounceMillis: Long? = null,

    /**
     * Error message of the field.
     */
    override var error: String? = null,

    /**
     * The value of this component
     */
    override var value: String? = null,

    /**
     * Defines if the leading and following spaces are removed from the value.
     */
    override var trimValue: Boolean? = null,

    /**
     * Defines if the field is in loading state
     */
    override var isLoading: Boolean? = null,

    /**
     * Defines if the field is disabled
     */
    override var disabled: Boolean? = null,

    /**
     * Actions to be executed when this component is focused in
     */
    override var onFocusIn: List<FloxEvent<*>>? = null,

    /**
     * Actions to be executed when this component is focused out
     */
    override var onFocusOut: List<FloxEvent<*>>? = null,

    /**
     * Actions to be executed when this component text is changed
     */
    override var onTextChanged: List<FloxEvent<*>>? = null,

    /**
     * Constraints of the field.
     */
    override var constraints: ConstraintsDTO? = null,

    /**
     * The name of the field.
     */
    override var name: String? = null,

    /**
     * List of event types of the field.
     */
    override var types: List<String>? = null,

    /**
     * Defines if double spaces are avoided.
     */
    override var avoidDoubleSpacing: Boolean? = null,

    /**
     * The left component of this field.
     */
    override var leftComponent: String? = null,

    /**
     * The right component of this field.
     */
    override var rightComponent: String? = null,

    /**
     * Actions to be executed when this component suggestion is selected
     */
    var onSuggestionSelected: List<FloxEvent<*>>? = null,

    /**
     * The list of the suggestions.
     */
    var suggestions: List<InputAutoCompleteSuggestionData>? = null,

    /**
     * The text to be shown when no suggestions are available.
     */
    var emptyText: String? = null,

    /**
     * If true, a caret is shown on each suggestion item.
     */
    var showCaret: Boolean? = null,

    /**
     * If true, the suggestions are automatically filtered according to the matching with the typed text.
     * if false, all the suggestions are shown even if the typed value is not matching.
     */
    var isAutomaticallyFiltered: Boolean? = null,

    /**
     * If [isAutomaticallyFiltered] is true, this filtering is applied to the suggestions.
     */
    var automaticFilteringMode: FilteringMode? = null,

    /**
     * If true, the selection of a suggestion is required to be able to follow to the next step. If false, the typed value is used if no suggestion is selected.
     */
    var isSelectionRequired: Boolean? = null,

    /**
     * If true, the title of a suggestion is shown as bold.
     */
    var shouldBoldTitle: Boolean? = null,

    /**
     * A brick to be hidden by this input.
     */
    var hiddenBrick: String? = null,
) : ComponentStyle<InputAutoCompleteData>(), BaseBrickData, NamedConstraints, Serializable {

    // Overlays a newer update onto this instance: each non-null value in from wins, and each null
    // leaves the current value. When from is null, only the two supertype merges run.
    override fun merge(from: InputAutoCompleteData?) {
        // Both supertypes declare merge, so each call is qualified with super<...>. ComponentStyle
        // runs first, then BaseBrickData.
        super<ComponentStyle>.merge(from)
        super<BaseBrickData>.merge(from)
        from?.also {
            // Lists are replaced whole, not combined. With current suggestions [a, b], a from
            // holding an empty list yields [], while a null list keeps [a, b]. Likewise, false and
            // "" in the update overwrite the current values.
            onSuggestionSelected = it.onSuggestionSelected ?: onSuggestionSelected
            suggestions = it.suggestions ?: suggestions
            emptyText = it.emptyText ?: emptyText
            showCaret = it.showCaret ?: showCaret
            isAutomaticallyFiltered = it.isAutomaticallyFiltered ?: isAutomaticallyFiltered
            automaticFilteringMode = it.automaticFilteringMode ?: automaticFilteringMode
            isSelectionRequired = it.isSelectionRequired ?: isSelectionRequired
            shouldBoldTitle = it.shouldBoldTitle ?: shouldBoldTitle
            hiddenBrick = it.hiddenBrick ?: hiddenBrick
        }
    }
}
