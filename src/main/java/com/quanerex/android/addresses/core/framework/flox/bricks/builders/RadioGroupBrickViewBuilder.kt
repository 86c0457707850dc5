/*
 * Builds a full-width radio group brick and binds it through bindData, which gets both the current
 * data and originalData. Options, icons, the change listener and per-option events come from
 * originalData. Label, helper, checked, disabled and onlyRadioButtons come from data. A private
 * Listener turns a selection into events and clears the selection in any attached radio groups, so
 * those groups act as one exclusive set.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.ViewGroup
import android.widget.LinearLayout
import registration.BrickRegistration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.RadioGroupData
import com.quanerex.android.addresses.core.presentation.widgets.AddressesRadioButton
import com.quanerex.android.addresses.core.presentation.widgets.AddressesRadioGroup
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import flox.extensions.findBrickView
import flox.extensions.sendEvents

@BrickRegistration(keys = ["radio_group"], dataType = RadioGroupData::class)
class RadioGroupBrickViewBuilder : FloxViewBuilder<AddressesRadioGroup, RadioGroupData>, BrickViewBuilder<AddressesRadioGroup, RadioGroupData> {

    override fun createView(flox: Flox) = AddressesRadioGroup(flox.currentContext).apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindData(flox: Flox, view: AddressesRadioGroup, data: RadioGroupData, originalData: RadioGroupData) {
        data.label?.let { view.label = it }
        data.helper?.let { view.helper = it }
        // Each option key looks up its icons for the four sides. A key missing from optionsIcons
        // gives null for all four.
        originalData.options?.let { options ->
            val items = options.map { (key, value) ->
                AddressesRadioButton.Option(
                    key,
                    value,
                    originalData.optionsIcons?.get(key)?.left,
                    originalData.optionsIcons?.get(key)?.top,
                    originalData.optionsIcons?.get(key)?.right,
                    originalData.optionsIcons?.get(key)?.bottom
                )
            }
            view.setOptions(items)
        }
        // The listener list is reassigned on every bind, so it holds only this one Listener.
        view.onCheckedChange = listOf(Listener(originalData, flox, view))
        // Checking is posted, so it runs on a later pass of the UI thread instead of during this
        // bind.
        data.checked?.let { view.post { view.checkOption(it) } }
        data.disabled?.let { view.isEnabled = it.not() }

        super<BrickViewBuilder>.update(flox, view, data)

        // resetViews runs after the shared update, and only when onlyRadioButtons is explicitly
        // true. Null or false skips it.
        if (data.onlyRadioButtons == true) {
            view.resetViews()
        }
    }

    private class Listener(private val originalData: RadioGroupData, private val flox: Flox, private val view: AddressesRadioGroup) : Function1<String?, Unit> {
        override fun invoke(it: String?) {
            // A null key skips the clearing and the per-option events, but onCheckedChanged below
            // still fires.
            if (it != null) {
                // Clears the selection of the other attached radio groups.
                originalData.attachedRadioGroupsIds?.mapNotNull { flox.getBrick(it) }?.filterNot { brick -> flox.findBrickView(brick.id) == view }?.forEach { brick -> brick.updateData((brick.data as? RadioGroupData)?.copy(checked = "") ?: brick.data) }
                // Only the events mapped to the chosen key are sent. A key with no entry sends
                // nothing here.
                originalData.onCheckedOption?.get(it)?.sendEvents(flox)
            }
            originalData.onCheckedChanged?.sendEvents(flox)
        }
    }
}
