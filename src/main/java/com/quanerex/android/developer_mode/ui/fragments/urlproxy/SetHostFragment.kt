/*
 * Edits the host-rewrite part of a URL proxy Action. onCreateView binds two text fields and
 * pre-fills them from an optional "actionData" argument. intercept, called through
 * UrlProxyInterceptor, validates the fields and writes them into an Action of type SET_HOST. The
 * two field references are the only state shared by validation, pre-fill and intercept, so
 * intercept can only yield an Action once the view exists.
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

/**
 * [setArguments] may receive an Action object under "actionData" that is mapped in [populateFields].
 */
class SetHostFragment : Fragment(), UrlProxyInterceptor {

    /**
     * Null until onCreateView binds it. Every access uses a safe call, so before binding the field
     * reads as null text and writes are dropped.
     */
    private var hostInput: AndesTextfield? = null
    /**
     * Holds the text written to setHostReplaceHost, bound to the replace input view.
     */
    private var portInput: AndesTextfield? = null

    /**
     * Checks both fields without stopping at the first failure, so each shows its own state in one
     * pass. For example, an empty host and a port of "x" leave host in ERROR with a helper and
     * port IDLE, and return false. A null field counts as empty.
     */
    private fun validateInputs(): Boolean {
        var result = true

        if (TextUtils.isEmpty(hostInput?.text)) {
            hostInput?.state = AndesTextfieldState.ERROR
            hostInput?.helper = getString(StringIds.setHostMatchRequired)
            result = false
        } else {
            hostInput?.state = AndesTextfieldState.IDLE
            hostInput?.helper = ""
        }

        if (TextUtils.isEmpty(portInput?.text)) {
            portInput?.state = AndesTextfieldState.ERROR
            portInput?.helper = getString(StringIds.setHostReplaceRequired)
            result = false
        } else {
            portInput?.state = AndesTextfieldState.IDLE
            portInput?.helper = ""
        }

        return result
    }

    private fun populateFields(action: Action) {
        hostInput?.text = action.setHostMatchHost
        portInput?.text = action.setHostReplaceHost
    }

    /**
     * Runs the validation. If it passes, fills the received [action] (edit mode)
     * or a new [Action] with the rule type and returns it; otherwise returns null.
     */
    override fun intercept(action: Action?): Action? {
        // A non-null action is mutated in place and that same instance is returned.
        return if (validateInputs()) {
            val mutatedAction = action ?: Action(ActionType.SET_HOST)
            mutatedAction.apply {
                setHostMatchHost = hostInput?.text ?: ""
                setHostReplaceHost = portInput?.text ?: ""
            }
        } else {
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.fragmentSetHost, container, false).apply {
            hostInput = findViewById(ViewIds.setHostMatchInput)
            portInput = findViewById(ViewIds.setHostReplaceInput)
            // Runs after both fields are found, because populateFields writes through the nullable
            // references and would do nothing before binding.
            arguments?.getParcelable<Action>("actionData")?.let {
                populateFields(it)
            }
        }
    }
}
