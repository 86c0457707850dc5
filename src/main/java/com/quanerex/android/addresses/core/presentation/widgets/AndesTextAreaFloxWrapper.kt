/*
 * Adapts an AndesTextarea to the AndesTextInputFloxWrapper contract: the text area is created and
 * added as the only child on construction, and each property and setter is forwarded to it.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import com.quanerex.android.addresses.core.framework.flox.bricks.data.TextAreaData
import com.quanerex.android.andesui.textfield.AndesTextarea
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import app.addresses2.AddressesInputSavedState

internal class AndesTextAreaFloxWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AndesTextInputFloxWrapper<AddressesInputSavedState, TextAreaData>(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Resolved on first use from child 0, which init has already filled; putting another view at
     * index 0 before that would break the cast.
     */
    private val textAreaLazy: Lazy<AndesTextarea> = lazy { getChildAt(0) as AndesTextarea }
    private val textArea: AndesTextarea get() = textAreaLazy.value

    init {
        AndesTextarea(context).let {
            addView(it)
        }
    }

    /**
     * Computed by createState on every read rather than stored.
     */
    override val state: AddressesInputSavedState get() = createState()

    /**
     * Reads and writes go straight to the text area, so this wrapper keeps no copy of the text or
     * the field state.
     */
    override var text: String?
        set(value) {
            textArea.text = value
        }
        get() = textArea.text

    override var textfieldState: AndesTextfieldState
        set(value) {
            textArea.state = value
        }
        get() = textArea.state

    override fun setCounter(counter: Int) {
        textArea.counter = counter
    }

    override fun setFocusChangeListener(listener: OnFocusChangeListener?) {
        textArea.onFocusChangeListener = listener
    }

    override fun setHelper(helper: String?) {
        textArea.helper = helper
    }

    override fun setLabel(label: String) {
        textArea.setLabel(label)
    }

    override fun setMaxLines(maxLines: Int) {
        textArea.setMaxLines(maxLines)
    }

    override fun setPlaceholder(placeholder: String) {
        textArea.setPlaceholder(placeholder)
    }

    override fun setSelection(position: Int) {
        // No-op for the text area.
    }

    override fun setTextWatcher(watcher: TextWatcher?) {
        textArea.setTextWatcher(watcher)
    }
}
