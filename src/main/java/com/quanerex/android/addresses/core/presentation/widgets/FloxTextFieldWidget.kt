/*
 * Adapts an AndesTextfield to the Flox text-input base class by turning brick data into field
 * decorations: the left brick becomes a prefix or a local icon, and the right brick becomes a
 * suffix, a tappable action or a checkbox. The checkbox status lives in checkboxStatus.
 * setupCheckbox and user clicks update it, rightBrickValue reports it, and the saved state carries
 * it. On restore, the base state is applied first and the checkbox is rebuilt later from the
 * view's message queue.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import app.addresses2.AddressesTextFieldSavedState
import com.quanerex.android.addresses.core.framework.flox.bricks.data.ButtonData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.CheckboxData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.IconBrickData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.TextData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.TextFieldData
import com.quanerex.android.addresses.core.framework.flox.mapper.bricks.data.toAndesTextfieldLinks
import com.quanerex.android.andesui.checkbox.AndesCheckbox
import com.quanerex.android.andesui.checkbox.status.AndesCheckboxStatus
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import flox.extensions.sendEvents

internal class FloxTextFieldWidget constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFloxTextInput<AndesTextfield, AddressesTextFieldSavedState, TextFieldData>(context, attrs, defStyleAttr) {

    /**
     * Stays null until a checkbox is set up or clicked, and rightBrickValue treats null as not
     * selected.
     */
    private var checkboxStatus: AndesCheckboxStatus? = null

    init {
        addTextField(AndesTextfield(context))
    }

    private fun onCheckboxClicked(checkbox: AndesCheckbox) {
        checkboxStatus = checkbox.status
        // Only SELECTED sends onChecked, and any other status, including null, sends onUnchecked,
        // so each click fires exactly one of the two event lists.
        if (checkboxStatus == AndesCheckboxStatus.SELECTED) {
            (rightBrick?.data as? CheckboxData)?.onChecked?.sendEvents(flox)
        } else {
            (rightBrick?.data as? CheckboxData)?.onUnchecked?.sendEvents(flox)
        }
    }

    private fun setLeftComponent(brick: FloxBrick<*>) {
        // Only TextData and IconBrickData are mapped, and any other brick data leaves the field
        // unchanged.
        when (val data = brick.data) {
            is TextData -> data.text?.let { leftComponentText ->
                textField.setPrefix(leftComponentText)
            }
            is IconBrickData -> {
                // Icons of any type other than LOCAL are ignored, and so is a LOCAL icon with a
                // null name.
                if (data.type == IconBrickData.Type.LOCAL) {
                    data.name?.let { textField.setLeftIcon(it) }
                }
            }
        }
    }

    private fun setupCheckbox(status: AndesCheckboxStatus) {
        (rightBrick?.data as? CheckboxData)?.text?.let {
            // The status is stored only when the right brick is a CheckboxData with non-null text,
            // so otherwise a requested or restored status is dropped and checkboxStatus keeps its
            // old value.
            checkboxStatus = status
            textField.setCheckbox(it, { view -> onCheckboxClicked(view as AndesCheckbox) }, status)
        }
    }

    override fun setState(state: AddressesTextFieldSavedState) {
        // The posted block runs after super.setState returns, so the restored checkbox is applied
        // after everything the base class does synchronously.
        post {
            // Deferred to the view's message queue
            state.rightComponentCheckboxStatus?.let { setupCheckbox(it) }
        }
        super.setState(state)
    }

    override fun bind(flox: Flox, data: TextFieldData, originalData: TextFieldData) {
        data.leftComponent?.let { brickId ->
            val brick = flox.getBrick(brickId)
            // The observer is bound to the activity's lifecycle and re-applies the left component
            // on every emission of the brick's data.
            brick.dataLiveData?.observe(flox.appCompatActivityDeprecated) {
                setLeftComponent(brick)
            }
        }

        data.helperLinks?.let {
            textField.setHelperLinks(it.toAndesTextfieldLinks(flox))
        }

        super.bind(flox, data, originalData)
    }

    /**
     * For example, a checkbox brick with status SELECTED gives true, UNSELECTED or never set gives
     * false, and any non-checkbox right brick gives null.
     */
    override val rightBrickValue: Any?
        get() = if (rightBrick?.data is CheckboxData) checkboxStatus == AndesCheckboxStatus.SELECTED else null

    override fun setCounter(counter: Int) {
        textField.setCounter(counter)
        // Setting a counter always turns on the counter display as well.
        textField.setShowCounter(true)
    }

    override fun setRightComponent(brick: FloxBrick<*>) {
        super.setRightComponent(brick)

        when (val data = brick.data) {
            is TextData -> {
                // Text without onClicked becomes a static suffix, and text with a handler becomes
                // a tappable action. Null text shows nothing in either case.
                if (data.onClicked == null) {
                    data.text?.let { textField.setSuffix(it) }
                } else {
                    data.text?.let { text ->
                        textField.setAction(text) {
                            // The handler is re-read at click time and is not captured when the
                            // action is set.
                            data.onClicked?.sendEvents(flox)
                        }
                    }
                }
            }
            is ButtonData -> {
                data.text?.let { text ->
                    textField.setAction(text) {
                        data.events?.sendEvents(flox)
                    }
                }
            }

            is CheckboxData -> setupCheckbox(
                if (data.checked == true) AndesCheckboxStatus.SELECTED else AndesCheckboxStatus.UNSELECTED
            )
        }
    }

    /**
     * Pairs the base state from createState with the current checkbox status, which setState later
     * feeds back into setupCheckbox.
     */
    override val state: AddressesTextFieldSavedState
        get() = AddressesTextFieldSavedState(createState(), checkboxStatus)

    override fun hideRightComponent() {
        // Passing null clears whatever right content was set: the suffix, action, checkbox or
        // icon.
        textField.setRightContent(null)
    }

    override fun showLoadingIndicator() {
        textField.setIndeterminate()
    }

    override fun showRightAction(icon: String, listener: View.OnClickListener?) {
        textField.setRightIcon(icon, listener)
    }

    override var inputType: Int
        get() = textField.getInputType()
        set(value) = textField.setInputType(value)

    override var text: String?
        get() = textField.getText()
        set(value) = textField.setText(value)

    override var textFilter: InputFilter?
        get() = textField.getTextFilter()
        set(value) = textField.setTextFilter(value)

    override var textfieldState: AndesTextfieldState
        get() = textField.getState()
        set(value) = textField.setState(value)

    override fun setHelper(helper: String?) {
        textField.setHelper(helper)
    }

    override fun setLabel(label: String) {
        textField.setLabel(label)
    }

    override fun setMaxLines(maxLines: Int) {
        textField.setMaxLines(maxLines)
    }

    override fun setPlaceholder(placeholder: String) {
        textField.setPlaceholder(placeholder)
    }

    override fun setSelection(selection: Int) {
        textField.setSelection(selection)
    }

    override fun setTextWatcher(watcher: TextWatcher?) {
        textField.setTextWatcher(watcher)
    }

}
