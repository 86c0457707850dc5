/*
 * Edits the replacement body of a set-body Action in a multi-line text area. The area is
 * pre-filled from the arguments' "actionData" Action when the view is created. intercept returns
 * null while the body is empty, and otherwise writes the text into the given Action or a new
 * SET_BODY one.
 */
package com.quanerex.android.developer_mode.ui.fragments.urlproxy

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.devmode.urlproxy.UrlProxyInterceptor
import com.quanerex.android.andesui.textfield.AndesTextarea
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class SetBodyFragment : Fragment(), UrlProxyInterceptor {
    private var bodyField: AndesTextarea? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_set_body, container, false)
        bodyField = view.findViewById(ViewIds.set_body_input)
        arguments?.getParcelable<Action>("actionData")?.let { populateFields(it) }
        return view
    }

    private fun populateFields(action: Action) {
        bodyField?.text = action.setBodyReplaceBody
    }

    override fun intercept(action: Action?): Action? {
        if (!validateInput()) return null
        // The given action is returned as the same, changed instance, keeping its type.
        return (action ?: Action(ActionType.SET_BODY)).apply {
            setBodyReplaceBody = bodyField?.text ?: ""
        }
    }

    private fun validateInput(): Boolean {
        var isValid = true
        // Any non-empty text counts as a body, including whitespace, and the text is stored
        // unchanged with no parsing. IDLE on success removes a previous error.
        if (TextUtils.isEmpty(bodyField?.text)) {
            bodyField?.state = AndesTextfieldState.ERROR
            bodyField?.helper = getString(StringIds.body_required)
            isValid = false
        } else {
            bodyField?.state = AndesTextfieldState.IDLE
            bodyField?.helper = ""
        }
        return isValid
    }
}
