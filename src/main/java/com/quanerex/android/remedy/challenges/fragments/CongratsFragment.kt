/*
 * Shows the congratulations screen by converting the `Congrats` held in the activity-scoped
 * `KycCongratsViewModel` into a `ChallengeError` for `StylizedFragment`. The error is flagged
 * `isCongrats = true` and uses its own layout.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.ChallengeError
import com.quanerex.android.remedy.dtos.Congrats
import com.quanerex.android.remedy.mvvm.viewmodels.KycCongratsViewModel
import app.remedy.resources.LayoutIds2

internal class CongratsFragment : StylizedFragment() {
    private var kycCongratsViewModel: KycCongratsViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Fetched before delegating to the superclass, so the view model is available to anything
        // that runs during view creation.
        kycCongratsViewModel = ViewModelProvider(requireActivity()).get(KycCongratsViewModel::class.java)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun loadChallengeError(): ChallengeError {
        // The cast to non-null `Congrats` throws if the view model is null or the LiveData has no
        // value yet. The fields are then copied across one to one.
        val response = kycCongratsViewModel?.congratsLiveData?.value as Congrats
        return ChallengeError(
            title = response.title,
            description = response.description,
            icon = response.icon,
            style = response.style,
            closeButton = response.closeButton,
            primaryButton = response.primaryButton,
            secondaryButton = response.secondaryButton,
            tertiaryButton = response.tertiaryButton,
            isCongrats = true
        )
    }

    override val customLayoutRes: Int get() = LayoutIds2.congrats_fragment
}
