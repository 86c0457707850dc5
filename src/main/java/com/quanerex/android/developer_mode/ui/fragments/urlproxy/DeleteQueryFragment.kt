/*
 * Edits the query parameter name matched by a delete-query Action in one text field. Arguments
 * carrying an Action under "actionData" pre-fill the field at view creation. intercept accepts
 * only a non-empty name and stores it in the given Action, or in a new DELETE_QUERY one, and
 * returns null otherwise.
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

class DeleteQueryFragment : Fragment(), UrlProxyInterceptor {
    private var keyField: AndesTextfield? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_delete_query, container, false)
        keyField = view.findViewById(ViewIds.delete_query_name_input)
        arguments?.getParcelable<Action>("actionData")?.let { populateFields(it) }
        return view
    }

    private fun populateFields(action: Action) {
        keyField?.text = action.deleteQueryMatchName
    }

    override fun intercept(action: Action?): Action? {
        // If the view was never created, the field is null, isEmpty(null) is true, and intercept
        // returns null.
        if (!validateInput()) return null
        return (action ?: Action(ActionType.DELETE_QUERY)).apply {
            deleteQueryMatchName = keyField?.text ?: ""
        }
    }

    private fun validateInput(): Boolean {
        var isValid = true
        if (TextUtils.isEmpty(keyField?.text)) {
            keyField?.state = AndesTextfieldState.ERROR
            // getString needs the fragment attached to a context, or it throws
            // IllegalStateException.
            keyField?.helper = getString(StringIds.query_name_required)
            isValid = false
        } else {
            keyField?.state = AndesTextfieldState.IDLE
            keyField?.helper = ""
        }
        return isValid
    }
}
