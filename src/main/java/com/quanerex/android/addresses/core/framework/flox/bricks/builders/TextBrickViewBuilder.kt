/*
 * Maps TextData onto an AddressesTextView registered under the "text" key. Each optional field is
 * applied only when it is non-null, so a null field leaves the view's current value unchanged. The
 * attach, bindData and bindView overrides name BrickViewBuilder explicitly, so its implementations
 * are the ones used. The update method applies the text fields first and then delegates to
 * super.update.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.widget.LinearLayout
import registration.BrickRegistration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.FloxColor
import com.quanerex.android.addresses.core.framework.flox.bricks.data.TextData
import com.quanerex.android.addresses.core.presentation.widgets.AddressesTextView
import com.quanerex.android.addresses.core.presentation.widgets.extensions.setSelectableBackground
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import flox.extensions.sendEvents

@BrickRegistration(
    dataType = TextData::class,
    keys = ["text"]
)
class TextBrickViewBuilder : FloxViewBuilder<AddressesTextView, TextData>,
    BrickViewBuilder<AddressesTextView, TextData> {

    override fun attach(
        flox: Flox,
        view: AddressesTextView,
        data: TextData
    ): Any? = super<BrickViewBuilder>.attach(flox, view, data)

    override fun createView(flox: Flox): AddressesTextView = AddressesTextView(flox.currentContext).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bindData(
        flox: Flox,
        view: AddressesTextView,
        oldData: TextData,
        newData: TextData
    ) {
        super<BrickViewBuilder>.bindData(flox, view, oldData, newData)
    }

    override fun update(flox: Flox, view: AddressesTextView, data: TextData) {
        data.text?.let { text ->
            view.text = text
            // The displayed text also serves as the accessibility description.
            view.contentDescription = text
        }
        data.appearance?.let {
            view.appearance = AddressesTextView.TextAppearance.findByName(it)
        }
        data.color?.let {
            // The color value is resolved against the current context before it is applied.
            view.setTextColor(FloxColor.resolveColor(flox.currentContext, it))
        }
        data.ellipsize?.let {
            view.ellipsize = it
        }
        data.maxLines?.let {
            view.maxLines = it
        }
        data.minLines?.let {
            view.minLines = it
        }
        data.disabled?.let {
            // The data stores a disabled flag, so it is inverted for isEnabled.
            view.isEnabled = !it
        }
        data.gravity?.let {
            // Setting gravity replaces the wrap-content width with the full width, because gravity
            // cannot visibly move text inside a view that only wraps it.
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            view.gravity = it.viewValue
        }
        // A listener is only ever added here. A later update with a null onClicked does not remove
        // an earlier one.
        data.onClicked?.let {
            view.setSelectableBackground()
            view.setOnClickListener { _ -> it.sendEvents(flox) }
        }
        super.update(flox, view, data)
    }

    override fun bindView(
        flox: Flox,
        view: AddressesTextView,
        brick: FloxBrick<TextData>
    ) {
        super<BrickViewBuilder>.bindView(flox, view, brick)
    }

}
