/*
 * Edits the query-parameter part of a URL proxy Action. onCreateView binds three text fields and a
 * switch, then optionally pre-fills them from the "actionData" argument. intercept validates the
 * text fields and copies all four controls into an Action of type SET_QUERY. Validation needs the
 * match name plus at least one of the two replace fields, and the switch value is never validated.
 * All controls stay null until the view is created, so intercept returns null before then.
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

/**
 * [setArguments] may receive an Action object under "actionData" that is mapped in [populateFields].
 */
class SetQueryFragment : Fragment(), UrlProxyInterceptor {

    private var keyInput: AndesTextfield? = null
    private var valueInput: AndesTextfield? = null
    /**
     * Source of setQueryReplaceValue. It may be empty if valueInput is filled.
     */
    private var extraValueInput: AndesTextfield? = null
    /**
     * Feeds setQueryStrictMode. Because it is nullable, intercept stores false if it is not bound.
     */
    private var enabledSwitch: SwitchCompat? = null

    /**
     * The two replace fields are validated as a pair, so they are always set to the same state.
     * For example, a value of "" with an extra value of "b" sets both to IDLE and passes. With
     * both empty, both show the same required helper.
     */
    private fun validateInputs(): Boolean {
        var result = true

        if (TextUtils.isEmpty(keyInput?.text)) {
            keyInput?.state = AndesTextfieldState.ERROR
            keyInput?.helper = getString(StringIds.setQueryMatchRequired)
            result = false
        } else {
            keyInput?.state = AndesTextfieldState.IDLE
            keyInput?.helper = ""
        }

        // At least one of the two replace fields must be filled
        if (TextUtils.isEmpty(valueInput?.text) && TextUtils.isEmpty(extraValueInput?.text)) {
            valueInput?.state = AndesTextfieldState.ERROR
            valueInput?.helper = getString(StringIds.setQueryReplaceRequired)

            extraValueInput?.state = AndesTextfieldState.ERROR
            extraValueInput?.helper = getString(StringIds.setQueryReplaceRequired)

            result = false
        } else {
            valueInput?.state = AndesTextfieldState.IDLE
            valueInput?.helper = ""
            extraValueInput?.state = AndesTextfieldState.IDLE
            extraValueInput?.helper = ""
        }

        return result
    }

    /**
     * The switch is set from setQueryStrictMode directly, while the three texts go through the
     * nullable field references.
     */
    private fun populateFields(action: Action) {
        keyInput?.text = action.setQueryMatchName
        valueInput?.text = action.setQueryReplaceName
        extraValueInput?.text = action.setQueryReplaceValue
        enabledSwitch?.isChecked = action.setQueryStrictMode
    }

    /**
     * A non-null action is mutated in place and returned. Because one replace field may be empty,
     * an empty string can be stored in setQueryReplaceName or setQueryReplaceValue even after
     * validation passes.
     */
    override fun intercept(action: Action?): Action? {
        return if (validateInputs()) {
            val mutatedAction = action ?: Action(ActionType.SET_QUERY)
            mutatedAction.apply {
                setQueryMatchName = keyInput?.text ?: ""
                setQueryReplaceName = valueInput?.text ?: ""
                setQueryReplaceValue = extraValueInput?.text ?: ""
                setQueryStrictMode = enabledSwitch?.isChecked ?: false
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
        return inflater.inflate(LayoutIds.fragmentSetQuery, container, false).apply {
            keyInput = findViewById(ViewIds.setQueryMatchNameInput)
            valueInput = findViewById(ViewIds.setQueryReplaceNameInput)
            extraValueInput = findViewById(ViewIds.setQueryReplaceValueInput)
            enabledSwitch = findViewById(ViewIds.setQueryStrictSwitch)

            // Pre-fill runs only after all four controls are bound. Otherwise populateFields' safe
            // calls would drop the values.
            arguments?.getParcelable<Action>("actionData")?.let {
                populateFields(it)
            }
        }
    }
}
