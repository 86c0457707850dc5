/*
 * A checkbox form input whose button tint shows a normal, error or disabled state, and which
 * reports changes through the onChecked and onUnchecked lambdas instead of the standard listener.
 * The internal listener is registered in onStart, which init also runs, and removed in onStop.
 * Each real change clears validation before calling the matching lambda. setState applies the
 * saved checked flag with dispatch turned off. Restoring framework instance state catches a
 * ClassCastException and reports it to the crash tracker rather than crashing.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.TextViewCompat
import app.addresses2.AddressesCheckboxSavedState
import app.form.Constraints
import com.quanerex.android.addresses.core.core.exceptions.InvalidMethodException
import com.quanerex.android.addresses.core.presentation.widgets.extensions.ensureViewId
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import res.AddressesDimens
import res.AddressesDrawables

@SuppressLint("ViewConstructor")
internal class AddressesCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr),
    StatefulView<AddressesCheckboxSavedState>,
    FormInputView<Boolean>,
    AddressesLifecycleObserver {

    var onChecked: (() -> Unit)? = null
    var onUnchecked: (() -> Unit)? = null
    /**
     * A null value falls back to the DEFAULT style; init assigns null so that default is applied
     * once.
     */
    var appearance: AddressesTextView.TextAppearance? = null
        set(value) {
            field = value
            TextViewCompat.setTextAppearance(this, value?.style ?: AddressesTextView.TextAppearance.DEFAULT.style)
        }
    override var errorMessages: Map<String, String>? = null
    override var constraints: Constraints? = null
    override var isLoading: Boolean = false
    private var currentError: String? = null

    // Turned off while a saved state is applied so the checked callbacks don't fire.
    private var listenerEnabled: Boolean = true
    /**
     * Each assignment resolves the state's colour resource to a ColorStateList and applies it as
     * the button tint.
     */
    private var tint: State = State.NORMAL
        set(value) {
            field = value
            CompoundButtonCompat.setButtonTintList(
                this,
                ContextCompat.getColorStateList(
                    context,
                    value.color
                )
            )
        }

    init {
        id = ensureViewId()
        // Replaces only the left padding with the dimension; the other sides keep their current
        // values.
        val paddingStart = resources.getDimensionPixelSize(AddressesDimens.checkboxPaddingStart)
        setPadding(paddingStart, paddingTop, paddingRight, paddingBottom)
        background = null
        setButtonDrawable(AddressesDrawables.checkboxButton)
        // Assigned here so the setter runs; the field initializer alone would not apply any tint.
        this.tint = State.NORMAL
        appearance = null
        onStart()
    }

    override var error: String?
        get() = currentError
        set(value) {
        currentError = value
        // An empty string counts as no error and restores the NORMAL tint.
        tint = if (value.isNullOrEmpty()) State.NORMAL else State.ERROR
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Re-enabling sets NORMAL even while an error message is still set.
        tint = if (enabled) State.NORMAL else State.DISABLED
    }

    /**
     * Every real change first clears validation, then calls onChecked for true or onUnchecked for
     * false; with dispatch turned off, neither happens.
     */
    private fun dispatchCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        if (!listenerEnabled) return

        resetValidation()
        val listener = if (isChecked) onChecked else onUnchecked
        listener?.invoke()
    }

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Always throws, so outside listeners can't replace the internal one; onStart and onStop
        // reach the superclass method directly.
        throw InvalidMethodException("setOnCheckedChangeListener", "onChecked/onUnchecked")
    }

    override val state: AddressesCheckboxSavedState get() = AddressesCheckboxSavedState(this.isChecked)

    /**
     * Dispatch is turned off around the assignment, so restoring a state neither clears validation
     * nor calls a lambda.
     */
    override fun setState(state: AddressesCheckboxSavedState) {
        listenerEnabled = false
        this.isChecked = state.isChecked
        listenerEnabled = true
    }

    override val value: Boolean
        get() = isChecked

    override fun onStart() {
        super.setOnCheckedChangeListener { checkBox, isChecked ->
            dispatchCheckedChange(checkBox, isChecked)
        }
    }

    override fun onStop() {
        super.setOnCheckedChangeListener(null)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        try {
            super.onRestoreInstanceState(state)
        } catch (exception: ClassCastException) {
            CrashTracker.logException(
                TrackableException("Unable to restore instance of AddressesRadioButton", exception)
            )
        }
    }

    /**
     * Each state carries the colour resource that the tint setter applies.
     */
    private enum class State(@ColorRes val color: Int) {
        NORMAL(AddressesDrawables.checkboxNormal),
        ERROR(AddressesDrawables.checkboxError),
        DISABLED(AddressesDrawables.checkboxDisabled)
    }
}
