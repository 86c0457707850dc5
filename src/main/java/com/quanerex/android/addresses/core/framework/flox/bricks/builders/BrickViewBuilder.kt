/*
 * Holds the default binding pipeline for addresses brick builders. bindView tags the view,
 * subscribes to the brick's live data, and calls attach, which goes through bindData to update.
 * update applies form constraints to FormInputView views, and applies visibility, background,
 * shadow, corner radius and margins for ComponentStyle data. Later live-data emissions call
 * bindData only with a Mergeable's pending lastUpdate, which is then cleared.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import merge.Mergeable
import com.quanerex.android.addresses.core.framework.flox.bricks.data.FloxColor
import com.quanerex.android.addresses.core.presentation.widgets.FormInputView
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import app.form.ComponentStyle
import app.form.CurrentFormHolder
import app.form.NamedConstraints
import mapping.ConstraintsMapper
import res.AddressesDrawables
import app.ui.setColor
import app.ui.setCornerRadius2

internal interface BrickViewBuilder<T : View, U> :
    com.quanerex.android.flox.engine.view_builders.BrickViewBuilder<T, U> {

    companion object RecognizableTag {

        /**
         * The tag is the prefix plus the brick id; for example, id "street" gives
         * "addresses_recognizable_tag_street". ScrollableBrickBuilder looks up child views by this
         * tag.
         */
        fun tagForBrick(brickId: String) = "addresses_recognizable_tag_%s".format(brickId)

        fun applyTag(view: View, brick: FloxBrick<*>) {
            view.tag = tagForBrick(brick.id)
        }
    }

    fun bindData(flox: Flox, view: T, data: U, originalData: U) {
        update(flox, view, data)
    }

    /**
     * On first attach the same object is passed as both the data and originalData.
     */
    fun attach(flox: Flox, view: T, data: U): Any? = bindData(flox, view, data, data)

    fun update(flox: Flox, view: T, data: U) {
        // Constraints are applied only when the view is a FormInputView, while style can apply to
        // any view.
        if (data is NamedConstraints && view is FormInputView<*>) {
            applyNamedConstraints(view, data)
        }
        if (data is ComponentStyle<*>) {
            applyStyle(flox, view, data)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindView(flox: Flox, view: T, brick: FloxBrick<U>) {
        RecognizableTag.applyTag(view, brick)
        // A brick without data gets only its tag, with no observer and no attach.
        val data = brick.data ?: return
        // Skips the update delivered while the brick is being bound.
        var isBinding = true
        // The observer lives as long as the activity's lifecycle, and the `!!` throws when Flox
        // has no activity.
        brick.dataLiveData?.observe(flox.appCompatActivityDeprecated!!) { updateData ->
            if (isBinding) {
                isBinding = false
            } else {
                (updateData as? Mergeable<*>)?.let { formData ->
                    formData.lastUpdate?.let { mergeable ->
                        bindData(flox, view, mergeable as U, updateData)
                    }
                    // lastUpdate is cleared after every Mergeable emission, so the same partial
                    // update is never applied twice. A null lastUpdate just clears it without
                    // rebinding.
                    formData.lastUpdate = null
                }
            }
        }
        attach(flox, view, data)
        // If no emission arrived during attach, the flag is still reset, so the next emission is
        // handled.
        isBinding = false
    }

    private fun applyStyle(
        flox: Flox,
        view: T,
        data: ComponentStyle<*>,
    ) {
        // Collects the background color from backgroundColor or from the shadow fallback, for use
        // by both the plain background and the rounded background.
        var color: Int? = null

        data.visibility?.let {
            view.visibility = it.androidVisibility
        }

        data.backgroundColor?.let {
            color = FloxColor.resolveColor(flox.currentContext, it)
        }

        // With no explicit color, a shadow reuses the current solid background color, or white
        // when the background is not a ColorDrawable.
        data.useShadow?.let {
            view.elevation = if (it) 10.0f else 0.0f
            if (color == null) {
                color = (view.background as? ColorDrawable)?.color ?: Color.WHITE
            }
        }

        color?.let {
            view.setBackgroundColor(it)
        }

        // The background is replaced by a drawable resource, which is then rounded and tinted. If
        // setting the resource fails, the error is logged and whatever background remains is still
        // rounded and tinted, transparent when no color was resolved.
        data.backgroundRadius?.let {
            val radius = it.toFloat()

            try {
                view.setBackgroundResource(AddressesDrawables.BACKGROUND)
            } catch (ex: Exception) {
                CrashTracker.logException(TrackableException("Could not set background resource", ex))
            }

            view.background?.let { background ->
                background.setCornerRadius2(radius)
                background.setColor(color ?: Color.TRANSPARENT)
            }
        }

        data.spacing?.applyMargins(view)
    }

    private fun applyNamedConstraints(
        view: FormInputView<*>,
        data: NamedConstraints,
    ) {
        data.constraints?.let { constraints ->
            ConstraintsMapper.toFormConstraints(constraints)?.let { mappedConstraint ->
                view.constraints = mappedConstraint
                // Error messages come from the current form when there is one, and otherwise stay
                // unchanged.
                view.errorMessages = CurrentFormHolder.getCurrentForm()?.errorMessages ?: view.errorMessages
            }
        }
    }
}
