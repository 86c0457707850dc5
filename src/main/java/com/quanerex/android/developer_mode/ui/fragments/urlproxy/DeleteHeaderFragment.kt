/*
 * Edits the header name matched by a delete-header Action through one text field. The field is
 * pre-filled from the arguments' "actionData" Action when the view is built. intercept requires a
 * non-empty name and writes it into the given Action or a new DELETE_HEADER one, and otherwise
 * returns null.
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

class DeleteHeaderFragment : Fragment(), UrlProxyInterceptor {
    private var nameField: AndesTextfield? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_delete_header, container, false)
        nameField = view.findViewById(ViewIds.delete_header_name_input)
        arguments?.getParcelable<Action>("actionData")?.let { populateFields(it) }
        return view
    }

    private fun populateFields(action: Action) {
        nameField?.text = action.deleteHeaderMatchName
    }

    override fun intercept(action: Action?): Action? {
        if (!validateInput()) return null
        // A non-null action is updated in place and keeps its existing type.
        return (action ?: Action(ActionType.DELETE_HEADER)).apply {
            deleteHeaderMatchName = nameField?.text ?: ""
        }
    }

    private fun validateInput(): Boolean {
        var isValid = true
        // Empty or missing text shows the required message; otherwise the error state and message
        // are cleared. A lone space is not empty here.
        if (TextUtils.isEmpty(nameField?.text)) {
            nameField?.state = AndesTextfieldState.ERROR
            nameField?.helper = getString(StringIds.header_name_required)
            isValid = false
        } else {
            nameField?.state = AndesTextfieldState.IDLE
            nameField?.helper = ""
        }
        return isValid
    }
}
