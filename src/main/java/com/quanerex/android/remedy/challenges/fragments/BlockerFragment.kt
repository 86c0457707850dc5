/*
 * Shows the blocker carried by the current challenge response in the activity-scoped
 * `MainViewModel`, using the styled error screen of `StylizedFragment`. It handles post actions
 * itself and passes the rest on.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.ChallengeError
import com.quanerex.android.remedy.dtos.types.BlockerStyleType
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel
import app.remedy.resources.LayoutIds2

internal class BlockerFragment : StylizedFragment() {
    private lateinit var mMainViewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view model is assigned before delegating to the superclass, so it is ready for
        // anything that runs during view creation.
        mMainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * A blocker without a style is defaulted to `DEFAULT`. If the response has no blocker, casting
     * null to the non-null `ChallengeError` throws.
     */
    override fun loadChallengeError(): ChallengeError {
        val error = mMainViewModel.challengeResponse.value?.challenge?.blocker
        error?.apply {
            style = style ?: BlockerStyleType.DEFAULT
        }
        return error as ChallengeError
    }

    override val customLayoutRes: Int get() = LayoutIds2.blocker_fragment

    companion object Factory {
        fun create(): BlockerFragment {
            return BlockerFragment()
        }
    }

    override fun onActionSelected(action: Action) {
        // The match ignores case, so "POST" or "Post-Value" also qualify. Such actions must carry
        // a non-null `value`, which becomes the status text. Every other type goes to the
        // superclass.
        if ("post".equals(action.type, ignoreCase = true) ||
            "post-value".equals(action.type, ignoreCase = true)
        ) {
            mMainViewModel.setStatusText(action.value!!)
        } else {
            super.onActionSelected(action)
        }
    }
}
