/*
 * A checkbox whose status is derived from the platform checked flag: SELECTED when checked,
 * UNSELECTED otherwise, and setting status sets that flag; setupCallback routes plain clicks to
 * the given callback.
 */
package com.quanerex.android.andesui.checkbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.quanerex.android.andesui.checkbox.status.AndesCheckboxStatus

/**
 * The UI kit's checkbox; a tap flips its status before the callback runs.
 */
class AndesCheckbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatCheckBox(context, attrs) {

    var status: AndesCheckboxStatus
        get() = if (isChecked) AndesCheckboxStatus.SELECTED else AndesCheckboxStatus.UNSELECTED
        set(value) {
            isChecked = value == AndesCheckboxStatus.SELECTED
        }

    fun setupCallback(callback: (View) -> Unit) {
        setOnClickListener { callback(it) }
    }
}
