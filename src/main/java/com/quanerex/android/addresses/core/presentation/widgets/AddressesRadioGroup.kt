/*
 * Wraps a RadioGroup in an inflated form row with a label, error text, helper text and a warning
 * icon. setOptions creates one AddressesRadioButton per option and maps each button's view id to
 * its option; value reads the checked id through that map, and checkOption searches it by key.
 * User checks reach onRadioChecked through a listener that onStart installs (onStart also runs
 * from init) and onStop removes. When the listening flag is up, onRadioChecked clears validation
 * and passes the key to every onCheckedChange callback. Programmatic changes lower the flag so
 * they stay silent. The saved state holds only the checked key.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.addresses2.AddressesRadioGroupSavedState
import app.form.Constraints
import app.fonts.FontLoader
import app.ui.setTextOrHide
import app.color.ColorToken
import com.quanerex.android.addresses.core.presentation.widgets.extensions.ensureViewId
import com.quanerex.android.andesui.utils.colorizeDrawable
import app.ui2.DrawableLoader
import res.AddressesDimens
import res.AddressesDrawables
import res.AddressesFonts
import res.RowLayouts
import res.RowResIds

class AddressesRadioGroup(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), FormInputView<String?>, AddressesLifecycleObserver, StatefulView<AddressesRadioGroupSavedState> {

    override var constraints: Constraints? = null
    override var errorMessages: Map<String, String>? = null
    override var isLoading: Boolean = false

    /**
     * These are nullable because resetViews removes and drops them. Every use is null-safe, so
     * setters called afterwards change nothing visible.
     */
    private var labelView: TextView? = null
    private var errorView: TextView? = null
    private var helperView: TextView? = null
    private var warningIcon: ImageView? = null

    private val radioGroup: RadioGroup

    // Suppresses change callbacks while the selection is changed programmatically
    private var listening: Boolean = true

    init {
        id = ensureViewId()
        // The error view, radio group and warning icon are required to exist in the inflated
        // layout, while the label and helper may be absent.
        inflate(context, RowLayouts.addresses_radio_group, this)
        labelView = findViewById(RowResIds.addresses_radio_group_label)
        errorView = requireViewById<TextView>(RowResIds.addresses_radio_group_error).apply {
            typeface = FontLoader.getFont(context, AddressesFonts.error_font)
        }
        helperView = findViewById(RowResIds.addresses_radio_group_helper)
        radioGroup = requireViewById(RowResIds.addresses_radio_group)
        warningIcon = requireViewById<ImageView>(RowResIds.addresses_radio_group_warning_icon).apply {
            setImageDrawable(
                colorizeDrawable(
                    DrawableLoader.loadDrawable(context, "andes_ui_feedback_warning_16") as BitmapDrawable,
                    context,
                    ColorToken(color = AddressesDrawables.warning_icon),
                    ContextCompat.getColor(context, AddressesDrawables.feedback_error),
                    context.resources.getDimension(AddressesDimens.warning_icon_size).toInt()
                )
            )
        }
        // The listener is attached during construction, so user checks are reported without a
        // separate onStart call.
        onStart()
    }

    override val state: AddressesRadioGroupSavedState
        get() = AddressesRadioGroupSavedState(
            value
        )

    /**
     * Listening is off while the saved key is re-checked, so restoring does not reset validation
     * or notify callbacks. A null key leaves the current selection untouched.
     */
    override fun setState(state: AddressesRadioGroupSavedState) {
        listening = false
        state.checked?.let(::checkOption)
        listening = true
    }

    private var optionsById: Map<Int, AddressesRadioButton.Option> = emptyMap()

    /**
     * For example, if option "a" has id 5 and option "b" has id 6, checking "b" makes
     * checkedRadioButtonId 6, which maps to "b". With nothing checked the id is -1, which is not
     * in the map, so the value is null.
     */
    override val value: String?
        get() {
            val id = radioGroup.checkedRadioButtonId
            return optionsById[id]?.key
        }

    /**
     * Only AddressesRadioButton children are included, so any other views in the group are
     * skipped.
     */
    private val radioButtons: Sequence<AddressesRadioButton>
        get() = radioGroup.children.filterIsInstance<AddressesRadioButton>()

    override var error: String?
        get() = errorView?.text?.toString()
        set(value) {
            // A null or empty error sets every button to NORMAL. Any other value marks every
            // button ERROR.
            errorView?.text = value
            updateErrorVisibility()
            updateErrorColor()
            radioButtons.forEach {
                it.state =
                    if (value.isNullOrEmpty()) AddressesRadioButton.State.NORMAL else AddressesRadioButton.State.ERROR
            }
        }

    var helper: String?
        get() = helperView?.text?.toString()
        set(value) {
            helperView?.text = value
            updateErrorVisibility()
        }

    var label: String?
        get() = labelView?.text?.toString()
        set(value) {
            labelView?.setTextOrHide(value)
        }

    /**
     * Each callback receives the newly checked key, or null when the checked id has no option.
     */
    var onCheckedChange: List<(String?) -> Unit> = emptyList()

    fun setOptions(options: List<AddressesRadioButton.Option>) {
        // Old buttons are removed first, so the map and the group's children describe the same set
        // of options.
        radioGroup.removeAllViews()

        optionsById = options.map { option ->
            val radio = AddressesRadioButton.create(
                context,
                option
            )
            radioGroup.addView(radio)
            radio.id to option
        }.toMap()
    }

    /**
     * An unknown key clears the selection. For a known key, RadioGroup.check notifies the listener
     * when the checked id changes, so callbacks run unless listening was lowered by the caller.
     */
    fun checkOption(key: String) {
        val entry = optionsById.entries.find { it.value.key == key }
        if (entry != null) {
            radioGroup.check(entry.key)
        } else {
            clearChecked()
        }

    }

    fun clearChecked() {
        // clearCheck notifies the listener with -1, so without this flag validation would be reset
        // and null sent to the callbacks.
        listening = false
        radioGroup.clearCheck()
        listening = true
    }

    /**
     * Every check, including a clear with -1 when listening is on, resets validation before the
     * callbacks run.
     */
    private fun onRadioChecked(checkedId: Int) {
        if (!listening) return
        resetValidation()

        val key = optionsById[checkedId]?.key

        onCheckedChange.forEach {
            it.invoke(key)
        }
    }


    /**
     * Leaves only the radio group in the row, zeroing the padding and the group's top margin.
     * Afterwards label, error and helper setters have nothing visible to update.
     */
    fun resetViews() {
        removeView(labelView)
        removeView(errorView)
        removeView(warningIcon)
        removeView(helperView)
        labelView = null
        errorView = null
        warningIcon = null
        helperView = null
        setPadding(0, 0, 0, 0)
        val params = radioGroup.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(
            params.leftMargin,
            0,
            params.rightMargin,
            params.bottomMargin
        )
        radioGroup.layoutParams = params
        radioGroup.setPadding(0, 0, 0, 0)
    }

    private fun updateErrorVisibility() {
        val hasError = error.isNullOrBlank().not()
        // INVISIBLE rather than GONE keeps the space reserved, so showing or hiding an error does
        // not shift the layout.
        errorView?.visibility = if (hasError) View.VISIBLE else View.INVISIBLE
        warningIcon?.visibility = if (hasError) View.VISIBLE else View.INVISIBLE
        // The helper is shown only when it is non-blank and no error is displayed.
        helperView?.visibility =
            if (helper.isNullOrBlank().not() && hasError.not()) View.VISIBLE else View.INVISIBLE
    }

    private fun updateErrorColor() {
        val color = if (error.isNullOrBlank()) {
            AddressesDrawables.label_normal
        } else {
            AddressesDrawables.feedback_error
        }
        labelView?.setTextColor(
            ContextCompat.getColor(
                context, color
            )
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Each button's own setEnabled also switches its tint between NORMAL and DISABLED.
        radioButtons.forEach {
            it.isEnabled = enabled
        }
        labelView?.isEnabled = enabled
    }

    override fun onStart() {
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            onRadioChecked(checkedId)
        }
    }

    /**
     * This detaches the listener set in onStart, and calling onStart again reattaches it.
     */
    override fun onStop() {
        radioGroup.setOnCheckedChangeListener(null)
    }
}
