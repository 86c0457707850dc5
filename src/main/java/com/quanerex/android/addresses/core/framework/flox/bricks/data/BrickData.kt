/*
 * Declares the mutable, all-nullable state of an input field (text, limits, status flags, event
 * lists and constraints) and a merge that overlays a partial update onto it in place. Callers
 * mutate the receiver, and nothing is returned.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api.ConstraintsDTO
import com.quanerex.android.flox.engine.flox_models.FloxEvent

interface BrickData {
    var label: String?
    var placeholder: String?
    var helper: String?
    var maxLength: Int?
    var maxLines: Int?
    var threshold: Int?
    var debounceMillis: Long?
    var error: String?
    var value: String?
    var trimValue: Boolean?
    var isLoading: Boolean?
    var disabled: Boolean?
    var onFocusIn: List<FloxEvent<*>>?
    var onFocusOut: List<FloxEvent<*>>?
    var onTextChanged: List<FloxEvent<*>>?
    var constraints: ConstraintsDTO?
    var name: String?

    /** Takes every non-null property of [data], keeping the current value otherwise. */
    fun merge(data: BrickData?) {
        // Because of the Elvis fallback, a null argument or a null field keeps the old value, so a
        // merge can never reset a property back to null.
        label = data?.label ?: label
        placeholder = data?.placeholder ?: placeholder
        helper = data?.helper ?: helper
        maxLength = data?.maxLength ?: maxLength
        maxLines = data?.maxLines ?: maxLines
        threshold = data?.threshold ?: threshold
        debounceMillis = data?.debounceMillis ?: debounceMillis
        error = data?.error ?: error
        value = data?.value ?: value
        trimValue = data?.trimValue ?: trimValue
        isLoading = data?.isLoading ?: isLoading
        disabled = data?.disabled ?: disabled
        // Event lists are replaced as a whole, not appended; an empty list still overrides,
        // because only null is skipped.
        onFocusIn = data?.onFocusIn ?: onFocusIn
        onFocusOut = data?.onFocusOut ?: onFocusOut
        onTextChanged = data?.onTextChanged ?: onTextChanged
        constraints = data?.constraints ?: constraints
        name = data?.name ?: name
    }
}
