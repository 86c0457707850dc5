/*
 * Wraps a text field in a FrameLayout that binds server-driven brick data into label, placeholder,
 * helper, counter, error and value, and relays focus and text-change events to a Flox engine. bind
 * stores the focus listeners and builds a TextWatcherImp, then onResume attaches them through
 * abstract setters that subclasses implement. onPause detaches them and holds back any pending
 * debounce. The shouldPerformListeners flag is lowered while text is written from code, so
 * afterTextChanged still validates but skips the user-change hook and event dispatch. The error,
 * the helper text and the disabled state together decide textfieldState and the helper that is
 * shown.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import app.addresses2.AddressesInputSavedState
import app.form.Constraints
import com.quanerex.android.addresses.core.framework.flox.bricks.data.BrickData
import com.quanerex.android.addresses.core.framework.flox.core.coroutineScope
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.flox.engine.Flox
import flox.extensions.sendEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the concrete widget through the abstract setters and the text and
 * textfieldState properties, while this base class drives binding and listener wiring.
 */
abstract class AndesTextInputFloxWrapper<T : AddressesInputSavedState, U : BrickData> constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr), StatefulView<T>, FormInputView<String?>, AddressesLifecycleObserver {

    private var textWatcher: TextWatcher? = null

    final override var errorMessages: Map<String, String>? = null

    final override var constraints: Constraints? = null

    open val leftBrickValue: Any? = null

    open val rightBrickValue: Any? = null

    /**
     * Every assignment re-derives the helper and the field state, so resetValidation, bind and
     * bindState update the UI just by assigning.
     */
    final override var error: String? = null
        set(value) {
            field = value
            updateStateForError(value)
        }

    private var helperText: String? = null

    private var focusInListener: (() -> Unit)? = null

    private var focusOutListener: (() -> Unit)? = null

    private var loading: Boolean = false

    /**
     * TextWatcherImp reads this flag and skips onUserTextChanged and event dispatch while it is
     * false.
     */
    protected var shouldPerformListeners: Boolean = true

    /**
     * bind sets this from data.trimValue, and the value getter reads it.
     */
    private var trimValue = true

    /**
     * Lets bind attach listeners right away only when the view is resumed.
     */
    private var paused = false

    open fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun setState(state: T) {
        // Bind the state from the view's message queue.
        post { bindState(this, state) }
    }

    /**
     * Lowering the flag around the write keeps the restored text from counting as user input, but
     * afterTextChanged still runs validateInput, because that call comes before the flag check.
     */
    private fun bindState(cell: AndesTextInputFloxWrapper<*, *>, data: AddressesInputSavedState) {
        cell.shouldPerformListeners = false
        cell.setValueAndSelection(data.text ?: "")
        cell.error = data.error
        cell.shouldPerformListeners = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        val wrapper = this
        setFocusChangeListener { view, hasFocus ->
            handleFocusChange(wrapper, view, hasFocus)
        }
        // Re-attaches the watcher kept across a pause, and resumeDebounce sends one event if a
        // pause cut off a debounce.
        textWatcher?.let { setTextWatcher(it) }
        (textWatcher as? TextWatcherImp<*>)?.resumeDebounce()
    }

    override fun onPause() {
        super.onPause()
        paused = true
        // With the listeners detached, focus and text changes made while paused reach neither Flox
        // nor validation.
        setFocusChangeListener(null)
        setTextWatcher(null)
        (textWatcher as? TextWatcherImp<*>)?.pauseDebounce()
    }

    /**
     * Puts the cursor at the end, so "abc" leaves the selection at 3.
     */
    protected fun setValueAndSelection(value: String) {
        text = value
        setSelection(value.length)
    }

    open fun bind(
        flox: Flox,
        data: U,
        originalData: U,
    ) {
        data.label?.apply { setLabel(this) }

        data.placeholder?.apply { setPlaceholder(this) }

        data.helper?.let {
            helperText = it
            updateHelper()
        }

        data.maxLength?.apply { setCounter(this.toInt()) }

        data.maxLines?.apply { setMaxLines(this.toInt()) }

        data.error?.apply {
            error = this
        }

        data.trimValue?.apply {
            trimValue = this
        }

        data.isLoading?.apply {
            setLoading(this)
        }

        // While disabled, updateStateForError skips any error, so re-enabling re-applies the
        // current error to move to IDLE or ERROR.
        data.disabled?.let {
            if (it && textfieldState != AndesTextfieldState.DISABLED) {
                textfieldState = AndesTextfieldState.DISABLED
            } else if (!it && textfieldState == AndesTextfieldState.DISABLED) {
                textfieldState = AndesTextfieldState.IDLE
                updateStateForError(error)
            }
        }

        // The value is written with the flag lowered, so a bound value sends no text-change
        // events.
        data.value?.let { value ->
            shouldPerformListeners = false
            setValueAndSelection(value)
            shouldPerformListeners = true
        }

        // Focus events come from originalData, not data.
        val onFocusInEvents = originalData.onFocusIn
        val onFocusOutEvents = originalData.onFocusOut
        this.focusInListener = {
            onFocusIn()
            onFocusInEvents?.let { it.sendEvents(flox) }
        }
        // Focus out sends its events first and then validates the input.
        this.focusOutListener = {
            onFocusOut()
            onFocusOutEvents?.let { it.sendEvents(flox) }
            validateInput(flox)
        }

        // Recreate the text watcher
        textWatcher = TextWatcherImp(this, flox, originalData)
        // Call onResume to attach listeners to the text watcher created above, unless paused
        if (!paused) onResume()
    }

    protected fun updateStateForError(errorMessage: String?) {
        // A disabled field keeps both its state and its helper. An error set now is not shown
        // until a later error assignment or until bind re-enables the field.
        if (textfieldState == AndesTextfieldState.DISABLED) return
        updateHelper()
        // A blank error counts as no error, so " " gives IDLE.
        val newState = when {
            errorMessage.isNullOrBlank() -> AndesTextfieldState.IDLE
            else -> AndesTextfieldState.ERROR
        }
        if (newState != textfieldState) {
            textfieldState = newState
        }
    }

    /**
     * Hidden fields (INVISIBLE or GONE) report null, and with trimValue " 12 " reads as "12".
     */
    final override val value: String? get() {
        return if (visibility == View.VISIBLE) {
            text?.let {
                if (trimValue) it.trim() else it
            }
        } else {
            null
        }
    }

    /**
     * A non-blank error wins over helperText, and a blank or null error falls back to the helper.
     */
    private fun updateHelper() {
        val errorMessage = error?.let { if (it.isBlank()) null else it }
        val helper = errorMessage ?: helperText
        setHelper(helper)
    }

    private fun handleFocusChange(cell: AndesTextInputFloxWrapper<*, *>, widget: View, hasFocus: Boolean) {
        val listener = if (hasFocus) cell.focusInListener else cell.focusOutListener
        listener?.invoke()
    }

    override val isLoading get() = loading

    protected abstract fun setMaxLines(maxLines: Int)

    protected abstract fun setCounter(counter: Int)

    protected abstract fun setHelper(helper: String?)

    protected abstract fun setPlaceholder(placeholper: String)

    protected abstract fun setLabel(label: String)

    protected abstract fun setFocusChangeListener(listener: View.OnFocusChangeListener?)

    /**
     * Any call to the standard setter throws, so focus handling goes only through the abstract
     * setFocusChangeListener, which onResume and onPause manage.
     */
    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        throw IllegalStateException("Use custom focus change listener")
    }

    protected abstract fun setSelection(selectionEnd: Int)

    protected abstract fun setTextWatcher(textWatcher: TextWatcher?)

    abstract var textfieldState: AndesTextfieldState

    abstract var text: String?

    abstract override val state: T

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStart() {
        super.onStart()
    }

    protected open fun onFocusIn() {}

    protected open fun onFocusOut() {}

    protected fun createState(): AddressesInputSavedState = AddressesInputSavedState(
        text = text,
        error = error,
    )

    protected open fun onUserTextChanged() {}

    /**
     * Runs on every text change and on focus out, and subclasses can override it to change when
     * validation happens.
     */
    open fun validateInput(flox: Flox) {
        validateImmediate(flox)
    }

    override fun validate(flox: Flox, reportErrors: Boolean): Boolean = super.validate(flox, reportErrors)

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSave(state: Bundle) {
        super.onSave(state)
    }

    override fun onRestore(state: Bundle) {
        super.onRestore(state)
    }

    override fun observeLifecycle(lifecycle: Lifecycle) {
        super.observeLifecycle(lifecycle)
    }

    /**
     * Clearing the error returns the field to IDLE through the setter, unless it is disabled.
     */
    override fun resetValidation() {
        error = null
    }

    /**
     * Validates on each edit and sends the brick's onTextChanged events once the text reaches the
     * threshold, either at once or after debounceMillis.
     */
    private class TextWatcherImp<U : BrickData>(
        private val wrapper: AndesTextInputFloxWrapper<*, *>,
        private val flox: Flox,
        private val data: U,
    ) : TextWatcher {
        private var debounceJob: Job? = null

        private var pendingDebounce = false

        fun pauseDebounce() {
            // The flag stays true if a debounce was already pending or a job is still running, and
            // cancelling then drops the timer so resumeDebounce can send once.
            pendingDebounce = pendingDebounce || debounceJob?.isActive == true
            debounceJob?.cancel()
        }

        fun resumeDebounce() {
            if (pendingDebounce) {
                pendingDebounce = false
                dispatchEvents()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Validation runs for every change, including text written from code, before the flag
            // is checked.
            wrapper.validateInput(flox)
            // Cancel debounce
            debounceJob?.cancel()

            if (wrapper.shouldPerformListeners) {
                wrapper.onUserTextChanged()

                if (meetsMinLength()) {
                    // A null or zero debounce sends the events at once.
                    val debounce = data.debounceMillis ?: 0L

                    // Without debounce, send the events right away
                    if (debounce == 0L) {
                        dispatchEvents()
                    } else {
                        // If flox.coroutineScope is null, no job is launched and the debounced
                        // event is not sent, and the delay runs on Default before dispatch resumes
                        // in the scope's own context.
                        debounceJob = flox.coroutineScope?.launch {
                            withContext(Dispatchers.Default) {
                                delay(debounce)
                            }

                            // Send the debounced event only if still needed
                            dispatchEvents()
                        }
                    }
                }
            }
        }

        /**
         * With a threshold of 3, "ab" fails and "abc" passes, and a null threshold accepts any
         * text.
         */
        private fun meetsMinLength(): Boolean {
            val text = wrapper.text.orEmpty()
            val minLength = data.threshold ?: 0
            return text.length >= minLength
        }

        private fun dispatchEvents() {
            // The length is checked again at send time, since the text may have shortened during
            // the delay or the pause.
            if (meetsMinLength()) {
                data.onTextChanged?.let { it.sendEvents(flox) }
            }
        }
    }
}
