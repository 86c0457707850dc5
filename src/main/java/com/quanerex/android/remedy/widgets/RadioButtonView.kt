/*
 * Shows one InputModel as a labelled radio button and keeps the model in step with taps. bind
 * fills the title, the optional description and the checked state, then installs a click handler.
 * Unlike CheckboxView, this handler writes isChecked and value into the input first and only then
 * calls the listener passed to bind, so the listener sees the updated model.
 */
package com.quanerex.android.remedy.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.dtos.OnItemSelect

class RadioButtonView : FrameLayout {

    var radioButton: RadioButton? = null
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private var listener: RadioButtonListener? = null

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, LayoutIds2.radio_button_view, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleView = findViewById(ResourceIds.radio_button_title)!!
        descriptionView = findViewById(ResourceIds.radio_button_description)!!
        radioButton = findViewById(ResourceIds.radio_button)!!
    }

    fun bind(input: InputModel, listener: RadioButtonListener) {
        this.listener = listener
        titleView.text = input.title
        // A null description leaves the previous text and visibility untouched.
        input.description?.let {
            descriptionView.text = it
            descriptionView.visibility = View.VISIBLE
        }
        input.value = input.isChecked.toString()
        // A null isChecked is shown as unchecked.
        radioButton?.isChecked = input.isChecked ?: false
        radioButton?.setOnClickListener { v ->
            onRadioClick(input, this, listener, v)
        }
    }

    /**
     * A platform RadioButton does not uncheck itself when tapped while checked, so a tap on a
     * checked button reports true again.
     */
    private fun onRadioClick(input: InputModel, view: RadioButtonView, listener: RadioButtonListener, v: View) {
        input.isChecked = view.radioButton?.isChecked
        input.value = "${view.radioButton?.isChecked}"
        listener.onRadioChanged(
            input,
            input.onItemSelectItems,
            view.radioButton?.isChecked ?: false
        )
    }

    interface RadioButtonListener {
        fun onRadioChanged(input: InputModel, items: List<OnItemSelect>?, checked: Boolean)
    }
}
