/*
 * Shows a two-field form for the query parameter name and value of an add-query Action. The Action
 * under "actionData" in the arguments pre-fills it when the view is built. intercept then
 * validates both fields and writes their text into the given Action, or a new ADD_QUERY one,
 * returning null while either field is empty.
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

class AddQueryFragment : Fragment(), UrlProxyInterceptor {
    /**
     * Null until onCreateView; the ?. calls make any earlier use a no-op on the UI.
     */
    private var keyField: AndesTextfield? = null
    private var valueField: AndesTextfield? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_add_query, container, false)
        keyField = view.findViewById(ViewIds.add_query_name_input)
        valueField = view.findViewById(ViewIds.add_query_value_input)
        arguments?.getParcelable<Action>("actionData")?.let { populateFields(it) }
        return view
    }

    private fun populateFields(action: Action) {
        keyField?.text = action.addQueryName
        valueField?.text = action.addQueryValue
    }

    override fun intercept(action: Action?): Action? {
        if (!validateInputs()) return null
        // The given action is mutated and returned as the same instance, keeping its type.
        return (action ?: Action(ActionType.ADD_QUERY)).apply {
            addQueryValue = valueField?.text ?: ""
            addQueryName = keyField?.text ?: ""
        }
    }

    private fun validateInputs(): Boolean {
        var isValid = true
        // Each field sets its own error state and message, and isValid can only drop to false, so
        // one empty field fails the whole form; for example, name "q" with an empty value gives
        // false.
        if (TextUtils.isEmpty(keyField?.text)) {
            keyField?.state = AndesTextfieldState.ERROR
            keyField?.helper = getString(StringIds.query_name_required)
            isValid = false
        } else {
            keyField?.state = AndesTextfieldState.IDLE
            keyField?.helper = ""
        }

        if (TextUtils.isEmpty(valueField?.text)) {
            valueField?.state = AndesTextfieldState.ERROR
            valueField?.helper = getString(StringIds.query_value_required)
            isValid = false
        } else {
            valueField?.state = AndesTextfieldState.IDLE
            valueField?.helper = ""
        }

        return isValid
    }
}
