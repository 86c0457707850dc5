/*
 * Maps both "input_text" and "input_addresses" bricks to the same text field widget through the
 * shared text input builder.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.content.Context
import com.quanerex.android.addresses.core.framework.flox.bricks.data.TextFieldData
import com.quanerex.android.addresses.core.presentation.widgets.FloxTextFieldWidget
import com.quanerex.android.flox.engine.Flox
import registration.BrickRegistration

@BrickRegistration(
    keys = ["input_text", "input_addresses"],
    dataType = TextFieldData::class
)
internal class TextFieldBrickBuilder : AndesTextInputBuilder<FloxTextFieldWidget,
    @JvmSuppressWildcards TextFieldData> {

    override fun createWrapper(context: Context) = FloxTextFieldWidget(context)

    override fun attach(flox: Flox, view: FloxTextFieldWidget, data: TextFieldData): Any? {
        // Double-spacing avoidance defaults to on only when the data leaves it null; an explicit
        // false is kept, and the value is set before super.attach receives the data.
        data.avoidDoubleSpacing = data.avoidDoubleSpacing
            ?: true
        return super.attach(flox, view, data)
    }
}
