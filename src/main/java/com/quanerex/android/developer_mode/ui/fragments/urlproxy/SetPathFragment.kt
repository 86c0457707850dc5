/*
 * Edits the path-rewrite part of a URL proxy Action, following the same flow as the host screen.
 * The view is inflated and its two inputs bound, then they are optionally pre-filled from the
 * "actionData" argument. On intercept, both inputs must be non-empty before their text is copied
 * into an Action of type SET_PATH. Results depend on the view having been created first.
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
class SetPathFragment : Fragment(), UrlProxyInterceptor {

    /**
     * Source of setPathMatchPath. Null before onCreateView, and then treated as empty by
     * validation.
     */
    private var pathInput: AndesTextfield? = null
    /**
     * Source of setPathReplacePath, bound to the replace input view.
     */
    private var suffixInput: AndesTextfield? = null

    /**
     * Both checks always run so that every field's ERROR or IDLE state is refreshed together. A
     * passing field has its helper cleared, which removes an earlier error message.
     */
    private fun validateInputs(): Boolean {
        var result = true

        if (TextUtils.isEmpty(pathInput?.text)) {
            pathInput?.state = AndesTextfieldState.ERROR
            pathInput?.helper = getString(StringIds.setPathMatchRequired)
            result = false
        } else {
            pathInput?.state = AndesTextfieldState.IDLE
            pathInput?.helper = ""
        }

        if (TextUtils.isEmpty(suffixInput?.text)) {
            suffixInput?.state = AndesTextfieldState.ERROR
            suffixInput?.helper = getString(StringIds.setPathReplaceRequired)
            result = false
        } else {
            suffixInput?.state = AndesTextfieldState.IDLE
            suffixInput?.helper = ""
        }

        return result
    }

    private fun populateFields(action: Action) {
        pathInput?.text = action.setPathMatchPath
        suffixInput?.text = action.setPathReplacePath
    }

    /**
     * Returns null whenever validation fails, including before the view is bound, since
     * TextUtils.isEmpty treats null text as empty. Otherwise it reuses the given action in place
     * or creates a SET_PATH one. The `?: ""` fallbacks store empty strings if text is null.
     */
    override fun intercept(action: Action?): Action? {
        return if (validateInputs()) {
            val mutatedAction = action ?: Action(ActionType.SET_PATH)
            mutatedAction.apply {
                setPathMatchPath = pathInput?.text ?: ""
                setPathReplacePath = suffixInput?.text ?: ""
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
        return inflater.inflate(LayoutIds.fragmentSetPath, container, false).apply {
            pathInput = findViewById(ViewIds.setPathMatchInput)
            suffixInput = findViewById(ViewIds.setPathReplaceInput)
            // Arguments are read after the inputs are bound so that the pre-filled text lands on
            // live views.
            arguments?.getParcelable<Action>("actionData")?.let {
                populateFields(it)
            }
        }
    }
}
