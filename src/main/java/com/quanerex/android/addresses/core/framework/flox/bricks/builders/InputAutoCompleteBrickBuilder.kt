/*
 * Registers "input_autocomplete" bricks with the shared text input builder, whose behaviour it
 * inherits; this class only chooses the widget, a new autocomplete text field wrapper for each
 * createWrapper call.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.content.Context
import com.quanerex.android.addresses.core.framework.flox.bricks.data.InputAutoCompleteData
import com.quanerex.android.addresses.core.presentation.widgets.AndesAutocompleteTextFieldFloxWrapper
import registration.BrickRegistration

@BrickRegistration(
    keys = ["input_autocomplete"],
    dataType = InputAutoCompleteData::class
)
class InputAutoCompleteBrickBuilder : AndesTextInputBuilder<AndesAutocompleteTextFieldFloxWrapper,
    @JvmSuppressWildcards InputAutoCompleteData> {

    override fun createWrapper(context: Context) = AndesAutocompleteTextFieldFloxWrapper(context)
}
