/*
 * Extension functions on Flox that read values out of rendered bricks and drive the address form
 * screen. A value comes from the brick's data when it is a form or hidden brick. Otherwise it
 * comes from the view found by the brick's tag inside the addresses container. Errors are rendered
 * as an error brick shown as an overlay on an AddressesFormView, and with no error data the form
 * is refreshed instead. The screen helpers act only when the activity from
 * getAppCompatActivityDeprecated is an AddressesFormView or holds the expected view ids.
 */
package flox.extensions

import android.view.View
import android.view.ViewGroup
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.BrickViewBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.data.BaseBrickData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.FormData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.HiddenBrickData
import com.quanerex.android.addresses.core.framework.flox.core.addressesView
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormView
import com.quanerex.android.addresses.core.presentation.widgets.AddressesBody
import com.quanerex.android.addresses.core.presentation.widgets.AddressesSelectorMap
import com.quanerex.android.addresses.core.presentation.widgets.AndesTextInputFloxWrapper
import com.quanerex.android.addresses.core.presentation.widgets.FormInputView
import com.quanerex.android.errorhandler.ErrorScreenModel
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.flox_models.error.ErrorBrickData
import app.form.NamedConstraints
import address.mapping.toErrorBrickData
import res.RowResIds

/**
 * Returns null when there is no addresses view, no container, or no view carrying the tag
 * BrickViewBuilder derives from the brick id.
 */
internal fun Flox.findBrickView(brickId: String): View? = addressesView?.getContainerView()?.run {
    findViewWithTag<View>(BrickViewBuilder.tagForBrick(brickId))
}

/**
 * Checks in a fixed order: a FormData brick gives a list of name/value pairs, and a
 * HiddenBrickData brick gives its stored value. Anything else is read from its view's type: a text
 * input with no value gives "" rather than null, while a missing view or an unknown view type
 * gives null.
 */
internal fun Flox.getBrickValue(brickId: String): Any? {
    val brick = getBrick(brickId)
    return when {
        brick != null && brick.data is FormData -> collectFormValues(brick, this)

        brick?.data is HiddenBrickData -> (brick.data as HiddenBrickData).value

        else -> when (val brickView = findBrickView(brickId)) {
            is AndesTextInputFloxWrapper<*, *> -> brickView.value ?: ""

            is AddressesSelectorMap -> brickView.getCurrentCoordinates()

            is FormInputView<*> -> brickView.value

            else -> null
        }
    }
}

/**
 * Walks the child bricks depth first, and each child adds its own pairs ahead of its descendants'
 * pairs. Entries whose name is null are dropped by listOfNotNull, so unnamed bricks add only their
 * children.
 */
private fun collectFormValues(brick: FloxBrick<*>, flox: Flox): List<Pair<String, Any?>> = brick.bricks.flatMap { brick ->
    when (val data = brick.data) {
        is BaseBrickData -> {
            // When a BaseBrickData child has no text input view, its own name and components are
            // skipped and only its descendants are collected.
            val brickView = flox.findBrickView(brick.id) as? AndesTextInputFloxWrapper<*, *>
                ?: return@flatMap collectFormValues(brick, flox)

            // One text input can give up to three pairs. Example: name "street" and a
            // rightComponent whose brick has NamedConstraints name "number" give [("street",
            // text), ("number", rightBrickValue)], followed by the child pairs. A component brick
            // without NamedConstraints data adds nothing.
            listOfNotNull(
                data.name?.to(brickView.value ?: ""),
                data.leftComponent?.let { flox.getBrickName(it) }?.to(brickView.leftBrickValue),
                data.rightComponent?.let { flox.getBrickName(it) }?.to(brickView.rightBrickValue)
            ) + collectFormValues(brick, flox)
        }

        is NamedConstraints -> listOfNotNull(data.name?.to(flox.getBrickValue(brick.id))) + collectFormValues(brick, flox)

        is HiddenBrickData -> listOfNotNull(
            data.name?.to(data.value)
        ) + collectFormValues(brick, flox)

        else -> collectFormValues(brick, flox)
    }
}

/**
 * Gives null when the brick is missing or its data does not implement NamedConstraints.
 */
private fun Flox.getBrickName(brickId: String): String? {
    val brick = getBrick(brickId)
    /**
     * TODO Check if we could have a better approach for this without such condition
     */
    return (brick?.data as? NamedConstraints)?.name
}

/**
 * Has no effect when the current activity is not an AddressesFormView.
 */
internal fun Flox.dismissForm() {
    (getAppCompatActivityDeprecated() as? AddressesFormView)?.refreshFlox()
}

/**
 * Returns the result of updateLayout, or null when there is no activity or no AddressesBody with
 * that id.
 */
internal fun Flox.getBodyModel() = getAppCompatActivityDeprecated()?.run {
    findViewById<AddressesBody>(RowResIds.addressesBody)?.updateLayout()
}

/**
 * Replaces the grandparent of the wrapped content view with that grandparent's first child.
 */
internal fun Flox.unwrapBrickView() {
    // Here W is the wrapped content view, G is W.parent.parent and P is G.parent. G's first child
    // is moved into P and G is removed. Nothing happens if W is not a ViewGroup or any of these is
    // missing.
    getAppCompatActivityDeprecated().findViewById<View>(RowResIds.wrappedContent)?.run {
        ((this as? ViewGroup)?.parent?.parent as? ViewGroup)?.apply {
            (parent as? ViewGroup)?.let { parentView ->
                getChildAt(0)?.let { childAt ->
                    removeView(childAt)
                    // The child was detached from G first because Android refuses to add a view
                    // that still has a parent. It is appended at the end of P, not at G's old
                    // position.
                    parentView.removeView(this)
                    parentView.addView(childAt)
                }
            }
        }
    }
}

/**
 * Reuse error brick flow to display error
 */
internal fun Flox.showErrorBrick(data: ErrorBrickData?) {
    // Builds a brick with fixed identifiers around the data. Nothing is shown if createView
    // returns null or the activity is not an AddressesFormView. Null data refreshes the form
    // through dismissForm.
    if (data != null) {
        FloxBrick.FloxBrickBuilder<ErrorBrickData>()
            .withData(data)
            .build("default_error", "error")
            .let { createView(it) }
            ?.let {
                getAppCompatActivityDeprecated().let { activity ->
                    if (activity is AddressesFormView) {
                        activity.showOverlay(it)
                    }
                }
            }
    } else {
        dismissForm()
    }
}

/**
 * A null events list is passed as empty. The elvis branch runs only when errorModel is null,
 * because showErrorBrick returns Unit.
 */
internal fun Flox.showError(errorModel: ErrorScreenModel?, events: List<FloxEvent<*>>?) {
    errorModel?.run {
        showErrorBrick(toErrorBrickData(this@showError, events.orEmpty()))
    } ?: showErrorBrick(null)
}
