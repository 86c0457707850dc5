/*
 * Shows a two-field form for the header name and value of an add-header Action and turns it into
 * that Action. onCreateView fills the fields from an Action found in the arguments under
 * "actionData". The caller later calls intercept, which validates and then copies the text into
 * the given Action or a new ADD_HEADER one.
 */
package com.quanerex.android.developer_mode.ui.fragments.urlproxy

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.devmode.urlproxy.UrlProxyInterceptor
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class AddHeaderFragment : Fragment(), UrlProxyInterceptor {
    private var keyField: AndesTextfield? = null
    private var valueField: AndesTextfield? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_add_header, container, false)
        keyField = view.findViewById(ViewIds.add_header_name_input)
        valueField = view.findViewById(ViewIds.add_header_value_input)
        arguments?.getParcelable<Action>("actionData")?.let { populateFields(it) }
        return view
    }

    private fun populateFields(action: Action) {
        keyField?.text = action.addHeaderName
        valueField?.text = action.addHeaderValue
    }

    override fun intercept(action: Action?): Action? {
        // The fields are null before onCreateView runs, and isEmpty(null) is true, so intercept
        // returns null at that point.
        if (!validateInputs()) return null
        // A passed action is changed in place and keeps its type; only a null action gets a new
        // ADD_HEADER action.
        return (action ?: Action(ActionType.ADD_HEADER)).apply {
            addHeaderName = keyField?.text ?: ""
            addHeaderValue = valueField?.text ?: ""
        }
    }

    private fun validateInputs(): Boolean {
        var isValid = true
        // Both fields are checked before returning, so both errors show together; isEmpty rejects
        // only null or zero length, so a lone space passes.
        if (TextUtils.isEmpty(keyField?.text)) {
            keyField?.state = AndesTextfieldState.ERROR
            keyField?.helper = getString(StringIds.header_name_required)
            isValid = false
        } else {
            // IDLE with an empty helper clears an error left by an earlier failed try.
            keyField?.state = AndesTextfieldState.IDLE
            keyField?.helper = ""
        }

        if (TextUtils.isEmpty(valueField?.text)) {
            valueField?.state = AndesTextfieldState.ERROR
            valueField?.helper = getString(StringIds.header_value_required)
            isValid = false
        } else {
            valueField?.state = AndesTextfieldState.IDLE
            valueField?.helper = ""
        }

        return isValid
    }
}
