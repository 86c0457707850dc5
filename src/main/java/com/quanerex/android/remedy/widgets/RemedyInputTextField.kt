package com.quanerex.android.remedy.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import app.customtabs.AccessoryEvent
import com.quanerex.android.remedy.dtos.InputModel

/**
 * A text input of a challenge form: shows its input model and checks each value the user types
 * against the model's rules, telling the form whether it is valid.
 */
class RemedyInputTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KycTextField(context, attrs, defStyleAttr) {

    lateinit var inputModel: InputModel
    private var listener: InputListener? = null

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            clearErrorState()
            report()
        }
    }

    fun bind(model: InputModel, hasSingleSelectableInput: Boolean, isLast: Boolean, listener: InputListener) {
        this.listener = null
        inputModel = model
        mInput = model
        setLabel(model.title)
        setPlaceHolder(model.placeholder)
        setHelperText(model.hint)
        model.mask?.let { setMask(it) }
        setUpPrefix(model.prefix)
        editText.textComponent.imeOptions = if (isLast || hasSingleSelectableInput) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
        editText.setTextWatcher(watcher)
        setText(model.value.orEmpty())
        if (model.editable == false) disabled() else enabled()
        this.listener = listener
    }

    /**
     * Checks the value as the form is sent: an invalid value shows the model's error, and one that
     * the server checks is handed to it.
     */
    fun submit() {
        if (validate() && inputModel.hasExternalValidation()) {
            listener?.requestExternalValidation(inputModel.type, text)
        }
    }

    /**
     * Reports the value to the form and shows the model's error when it is invalid.
     */
    fun validate(): Boolean {
        val valid = report()
        if (!valid) setError(inputModel.modelErrorMessage)
        return valid
    }

    fun setVisibility(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    private fun report(): Boolean {
        val valid = inputModel.validateInputModel(text, context)
        listener?.onValueChanged(valid, inputModel.type, text)
        return valid
    }

    interface InputListener {
        fun onValueChanged(isValid: Boolean, type: String, value: String?)

        fun onTrackEvent(behavioralEvent: AccessoryEvent)

        fun requestExternalValidation(type: String, value: String)
    }
}
