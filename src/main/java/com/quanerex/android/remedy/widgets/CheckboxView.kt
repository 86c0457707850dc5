/*
 * Shows one InputModel as a labelled checkbox and writes each tap back into that model. bind
 * copies the title, the optional description and the checked state into the inflated views, then
 * registers a click handler. That handler reports the new state to the CheckboxListener from the
 * latest bind, and only after that stores the state in the model.
 */
package com.quanerex.android.remedy.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.dtos.OnItemSelect

class CheckboxView : FrameLayout {
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private var listener: CheckboxListener? = null

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, LayoutIds2.checkbox_view, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleView = findViewById(ResourceIds.checkbox_text)!!
        descriptionView = findViewById(ResourceIds.checkbox_description)!!
    }

    fun bind(input: InputModel, listener: CheckboxListener) {
        this.listener = listener
        titleView.text = input.title
        // A null description leaves the description view's text and visibility as they were; this
        // code only ever makes it visible.
        input.description?.let {
            descriptionView.text = it
            descriptionView.visibility = View.VISIBLE
        }
        // Seeds value from isChecked, so the model holds a string state even before any tap.
        input.value = input.isChecked.toString()
        val checkBox: CheckBox = findViewById(ResourceIds.checkbox)!!
        checkBox.isChecked = input.isChecked == true
        checkBox.setOnClickListener { onCheckboxClick(this, input, it) }
    }

    private fun onCheckboxClick(view: CheckboxView, input: InputModel, v: View) {
        val checkBox: CheckBox = view.findViewById(ResourceIds.checkbox)!!
        // CompoundButton toggles itself before click listeners run, so isChecked is already the
        // new state. The listener is called before input.value and isChecked are updated, so the
        // input it receives still holds the previous state.
        listener?.onCheckboxChanged(
            input,
            input.onItemSelectItems,
            checkBox.isChecked
        )

        input.value = checkBox.isChecked.toString()
        input.isChecked = checkBox.isChecked
    }

    interface CheckboxListener {
        fun onCheckboxChanged(input: InputModel, items: List<OnItemSelect>?, checked: Boolean)
    }
}
