/*
 * Builds a wrap-content checkbox brick and copies each non-null CheckboxData field onto it. Check
 * and uncheck callbacks send the brick's configured events through Flox. createView makes the view
 * once, and update runs on each data change, so a null field leaves the earlier view state in
 * place.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.ViewGroup
import android.widget.LinearLayout
import registration.BrickRegistration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.CheckboxData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.FloxColor
import com.quanerex.android.addresses.core.presentation.widgets.AddressesCheckbox
import com.quanerex.android.addresses.core.presentation.widgets.AddressesTextView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import flox.extensions.sendEvents

@BrickRegistration(keys = ["checkbox"], dataType = CheckboxData::class)
internal class CheckBoxBrickViewBuilder : FloxViewBuilder<AddressesCheckbox, CheckboxData>, BrickViewBuilder<AddressesCheckbox, CheckboxData> {

    override fun createView(flox: Flox) = AddressesCheckbox(flox.currentContext).apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun update(flox: Flox, view: AddressesCheckbox, data: CheckboxData) {
        data.text?.let {
            view.text = it
            // The same text also serves as the accessibility description, so screen readers
            // announce the label.
            view.contentDescription = it
        }
        data.textAppearance?.let { view.appearance = AddressesTextView.TextAppearance.findByName(it) }
        data.textColor?.let { view.setTextColor(FloxColor.resolveColor(flox.currentContext, it)) }
        data.checked?.let { view.isChecked = it }
        // isDisabled is inverted: true disables the view and false enables it.
        data.isDisabled?.let { view.isEnabled = it.not() }
        data.onChecked?.let {
            view.onChecked = {
                it.sendEvents(flox)
            }
        }
        data.onUnchecked?.let {
            view.onUnchecked = {
                it.sendEvents(flox)
            }
        }
        // The shared brick handling runs last here, after the checkbox-specific fields are set.
        super<BrickViewBuilder>.update(flox, view, data)
    }
}
