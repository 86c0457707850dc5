package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.ViewGroup
import app.form.CurrentFormHolder
import com.quanerex.android.addresses.core.framework.flox.bricks.data.FormData
import com.quanerex.android.addresses.core.presentation.widgets.VerticalLinearLayout
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import registration.BrickRegistration

/**
 * A form: its fields are laid out like a container's, built while the form is current so that
 * each field takes the form's error messages. Its values are what submit_form sends.
 */
@BrickRegistration(keys = ["form"], dataType = FormData::class)
class FormBrickViewBuilder : BaseBrickViewBuilder<ViewGroup, FormData>() {

    override fun createView(flox: Flox): ViewGroup = VerticalLinearLayout(flox.currentContext)

    override fun bindView(flox: Flox, view: ViewGroup, brick: FloxBrick<FormData>) {
        CurrentFormHolder.runWithForm(brick.data) { super.bindView(flox, view, brick) }
    }
}
