/*
 * Abstract text-input widget that hosts a child view T and configures it from brick data. bind
 * stores flox, ORs the recognised field type flags into inputType, and selects or clears the space
 * filter. It then looks up the right-side brick and observes its data before handing over to
 * super.bind. Changes to the brick's data and to the loading state both go through
 * refreshRightComponent, which shows the loading indicator, hides the right side, or shows the
 * brick's icon. addTextField must run before setFocusChangeListener.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import app.addresses2.AddressesInputSavedState
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quanerex.android.addresses.core.framework.flox.bricks.data.BaseBrickData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.BrickData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.IconBrickData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.TextFieldData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import flox.extensions.sendEvents

abstract class BaseFloxTextInput<T : View, U : AddressesInputSavedState, D: BaseBrickData>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : AndesTextInputFloxWrapper<U, D>(context, attrs, defStyleAttr) {

    companion object

    // Drops a typed space at the start of the text or next to another space
    private val spaceFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if (source == " " && (dest.isNullOrEmpty() ||
                dstart > 0 && dest[dstart - 1] == ' ' || dest.length > dstart && dest[dstart] == ' ')) {
            ""
        } else {
            // Returning source keeps the typed text; e.g. with dest "a b" and dstart 2, dest[1] is
            // a space, so a typed space gets "" instead.
            source
        }
    }

    /**
     * Assigned only by addTextField; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var textField: T

    protected lateinit var flox: Flox

    /**
     * Stays null when the bound data has no right component, which makes refreshRightComponent
     * hide the right side.
     */
    protected var rightBrick: FloxBrick<*>? = null

    /**
     * Backs isLoading and is written only by setLoading.
     */
    private var loading = false

    protected abstract var inputType: Int

    protected abstract var textFilter: InputFilter?

    protected abstract fun showRightAction(name: String, listener: View.OnClickListener?)

    protected abstract fun hideRightComponent()

    protected abstract fun showLoadingIndicator()

    abstract override val state: U

    override val isLoading: Boolean get() = loading

    fun addTextField(textField: T) {
        this.textField = textField
        addView(
            this.textField,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun setFocusChangeListener(listener: View.OnFocusChangeListener?) {
        textField.onFocusChangeListener = listener
    }

    override fun bind(
        flox: Flox,
        data: D,
        originalData: D
    ) {
        this.flox = flox
        // Unknown type names are dropped and the remaining flags are ORed, so flags 1 and 2 give
        // 3; if no name is recognised, inputType keeps its previous value.
        data.types?.let { types ->
            types.mapNotNull { TextFieldData.Type.fromName(it)?.type }.reduceOrNull { acc, i -> acc or i }
                ?.let { inputType = it }
        }
        // A null flag leaves the current filter in place, while false clears it.
        data.avoidDoubleSpacing?.let { textFilter = if (it) spaceFilter else null }

        val rightData = data.rightComponent
        if (rightData != null) {
            rightBrick = flox.getBrick(rightData)
            // The observer is tied to the activity's lifecycle, and every data change redraws the
            // right component.
            rightBrick?.dataLiveData?.observe(flox.appCompatActivityDeprecated, this::onRightDataChanged)
        }
        // Runs after flox and rightBrick are assigned, so both are set when the parent bind
        // executes.
        super.bind(flox, data, originalData)
    }

    private fun onRightDataChanged(data: Any?) {
        refreshRightComponent()
    }

    protected fun refreshRightComponent() {
        // Loading takes priority, so the indicator hides any icon until setLoading(false).
        when {
            isLoading -> showLoadingIndicator()
            rightBrick == null -> hideRightComponent()
            else -> setRightComponent(rightBrick!!)
        }
    }

    protected open fun setRightComponent(rightBrick: FloxBrick<*>) {
        // Only LOCAL icon data is shown; other data leaves the right side untouched, and a missing
        // name returns before anything is shown.
        val rightSubmitData = rightBrick.data as? IconBrickData
        if (rightSubmitData?.type == IconBrickData.Type.LOCAL) {
            showRightAction(
                rightSubmitData.name ?: return,
                rightSubmitData.onClick?.let {
                    // A null onClick yields a null listener, so the action has no click handling.
                    View.OnClickListener { view -> dispatchClickEvents(it, view) }
                }
            )
        }
    }

    private fun dispatchClickEvents(events: List<FloxEvent<*>>, view: View) {
        events.sendEvents(flox)
    }

    override fun setLoading(loading: Boolean) {
        // Redraws at once, so turning loading off restores the icon or hides the right side.
        this.loading = loading
        refreshRightComponent()
    }

}
