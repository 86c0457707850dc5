/*
 * Builds full-width, focusable design-system buttons for "button" bricks. update runs the
 * inherited update, then copies each non-null ButtonData field onto the view, so absent fields
 * leave earlier state in place. attach fills in default spacing before delegating.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.widget.LinearLayout
import com.quanerex.android.addresses.core.framework.flox.bricks.data.ButtonData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.Dimension
import com.quanerex.android.addresses.core.framework.flox.bricks.data.Spacing
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.andesui.button.size.AndesButtonSize
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import registration.BrickRegistration
import flox.extensions.sendEvents

@BrickRegistration(
    keys = ["button"],
    dataType = ButtonData::class
)
class ButtonBrickBuilder : FloxViewBuilder<AndesButton, ButtonData>, BrickViewBuilder<AndesButton, ButtonData> {

    override fun createView(flox: Flox): AndesButton {
        return AndesButton(flox.currentContext).apply {
            layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            isFocusable = true
        }
    }

    override fun update(
        flox: Flox,
        view: AndesButton,
        data: ButtonData,
    ) {
        super.update(flox, view, data)

        // Size and hierarchy arrive as strings and are mapped through fromString; a null leaves
        // the current setting untouched.
        data.size?.let { view.size = AndesButtonSize.fromString(it) }
        data.hierarchy?.let { view.hierarchy = AndesButtonHierarchy.fromString(it) }
        data.loading?.let { view.isLoading = it }
        data.text?.let {
            view.text = it
            // The label doubles as the accessibility description, so both change together.
            view.contentDescription = it
        }
        // The flag is inverted: disabled = true gives isEnabled = false, and a null flag keeps the
        // current enabled state.
        data.disabled?.let { view.isEnabled = it.not() }
        // Clicking sends the brick's events through flox; with no events, no listener is set here
        // and any earlier one stays.
        data.events?.let { events -> view.setOnClickListener { events.sendEvents(flox) } }
    }

    override fun attach(flox: Flox, view: AndesButton, data: ButtonData): Any? {
        // Spacing defaults to XXSMALL above and MEDIUM below only when the data has none, and it
        // is written into data before super.attach so the data handed on already holds it.
        data.spacing = data.spacing
            ?: Spacing(
                top = Dimension.XXSMALL,
                bottom = Dimension.MEDIUM
            )
        return super.attach(flox, view, data)
    }
}
