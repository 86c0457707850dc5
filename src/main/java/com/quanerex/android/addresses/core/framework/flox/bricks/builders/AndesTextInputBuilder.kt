/*
 * Gives builders of text-input wrapper views a ready binding path from the addresses
 * BrickViewBuilder, so that implementers supply only createWrapper. Created views fill the
 * parent's width and wrap their height. attach adds a default bottom spacing, and bindData splits
 * the wrapper's own bind from the shared constraint and style update.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.content.Context
import android.widget.LinearLayout
import com.quanerex.android.addresses.core.framework.flox.bricks.data.BrickData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.Dimension
import com.quanerex.android.addresses.core.framework.flox.bricks.data.Spacing
import com.quanerex.android.addresses.core.presentation.widgets.AndesTextInputFloxWrapper
import com.quanerex.android.flox.engine.Flox
import app.form.ComponentStyle

internal interface AndesTextInputBuilder<T, U> :
    BrickViewBuilder<T, U>,
    com.quanerex.android.flox.engine.view_builders.BrickViewBuilder<T, U>
        where T : AndesTextInputFloxWrapper<*, U>, U : ComponentStyle<*>, U : BrickData {

    override fun bindData(
        flox: Flox,
        view: T,
        data: U,
        originalData: U,
    ) {
        // The wrapper's bind is posted to the view's message queue, so it runs after this call
        // returns, while the shared update below runs at once.
        view.post { view.bind(flox, data, originalData) }
        super<BrickViewBuilder>.bindData(flox, view, data, originalData)
    }

    override fun createView(flox: Flox): T = this.createWrapper(flox.currentContext).also { wrapper ->
        wrapper.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
    }

    fun createWrapper(context: Context): T

    override fun attach(
        flox: Flox,
        view: T,
        data: U,
    ): Any? {
        // The default is written into the data object itself, so it persists across rebinds, and
        // applyStyle later turns it into margins when update runs.
        data.spacing = data.spacing ?: Spacing(bottom = Dimension.XLARGE)
        return super<BrickViewBuilder>.attach(flox, view, data)
    }
}
