/*
 * Edits a set-header Action: the header name to match, its replacement name and value, and a
 * strict-mode switch. When the view is built, an Action under "actionData" in the arguments fills
 * all four controls. intercept validates, then copies the texts and the switch into the given
 * Action or a new SET_HEADER one, returning null if validation fails. Validation demands a match
 * name plus at least one replacement field.
 */
package com.quanerex.android.developer_mode.ui.fragments.urlproxy

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.devmode.urlproxy.UrlProxyInterceptor
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class SetHeaderFragment : Fragment(), UrlProxyInterceptor {
    private var nameField: AndesTextfield? = null
    private var keyField: AndesTextfield? = null
    private var valueField: AndesTextfield? = null
    /**
     * If this switch is missing from the layout, intercept stores false for strict mode.
     */
    private var enabledSwitch: SwitchCompat? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_set_header, container, false)
        nameField = view.findViewById(ViewIds.set_header_match_name_input)
        keyField = view.findViewById(ViewIds.set_header_replace_name_input)
        valueField = view.findViewById(ViewIds.set_header_replace_value_input)
        enabledSwitch = view.findViewById(ViewIds.set_header_strict_mode_switch)
        arguments?.getParcelable<Action>("actionData")?.let { populateFields(it) }
        return view
    }

    private fun populateFields(action: Action) {
        nameField?.text = action.setHeaderMatchName
        keyField?.text = action.setHeaderReplaceName
        valueField?.text = action.setHeaderReplaceValue
        enabledSwitch?.isChecked = action.setHeaderStrictModeIsEnabled
    }

    override fun intercept(action: Action?): Action? {
        if (!validateInputs()) return null
        // An empty replacement field is still written as "", so an accepted action holds all three
        // strings.
        return (action ?: Action(ActionType.SET_HEADER)).apply {
            setHeaderMatchName = nameField?.text ?: ""
            setHeaderReplaceName = keyField?.text ?: ""
            setHeaderReplaceValue = valueField?.text ?: ""
            setHeaderStrictModeIsEnabled = enabledSwitch?.isChecked ?: false
        }
    }

    private fun validateInputs(): Boolean {
        var isValid = true
        // The match name is checked on its own, and both checks run before returning, so all
        // errors show at once.
        if (TextUtils.isEmpty(nameField?.text)) {
            nameField?.state = AndesTextfieldState.ERROR
            nameField?.helper = getString(StringIds.header_name_required)
            isValid = false
        } else {
            nameField?.state = AndesTextfieldState.IDLE
            nameField?.helper = ""
        }

        // At least one of the replacement name or value must be given
        if (TextUtils.isEmpty(keyField?.text) && TextUtils.isEmpty(valueField?.text)) {
            // Both replacement fields get the same error, since neither is wrong alone; for
            // example, name "X" with value "" passes, while both empty fails.
            keyField?.state = AndesTextfieldState.ERROR
            keyField?.helper = getString(StringIds.header_replacement_required)

            valueField?.state = AndesTextfieldState.ERROR
            valueField?.helper = getString(StringIds.header_replacement_required)
            isValid = false
        } else {
            // When either field has text, both are reset to IDLE, so the empty one is not flagged.
            keyField?.state = AndesTextfieldState.IDLE
            keyField?.helper = ""
            valueField?.state = AndesTextfieldState.IDLE
            valueField?.helper = ""
        }

        return isValid
    }
}
