/*
 * Presents a ranked choice with a title, a description and two buttons, and turns the user's
 * choice into mainViewModel's status text. onViewCreated binds the challenge's optionRanked model
 * when it is present; with no model, nothing is bound and neither button gets a listener. The
 * primary button sends its value directly. The secondary button either sends its value or first
 * opens a RemedyDialog built from its pop-up, then sends the pop-up's primary value once the user
 * confirms.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.core.dialogs.RemedyDialog
import com.quanerex.android.remedy.dtos.OptionRanked
import com.quanerex.android.remedy.dtos.PopUp
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds

class OptionRankedFragment : ChallengeBaseFragment() {
    // ---------------------------------------------------------------------------------------------
    // Companion
    // ---------------------------------------------------------------------------------------------
    companion object {
        fun create(): OptionRankedFragment {
            return OptionRankedFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val challengeResponse = mainViewModel.challengeResponse.value

        with(requireView()) {
        val optionRankedModel =  challengeResponse?.challenge?.optionRanked
        optionRankedModel?.also {
        findViewById<TextView>(ResourceIds.title_option_ranked_view)!!.text = it.title
        findViewById<TextView>(ResourceIds.description_option_ranked_view)!!.text = it.description
        // The model's primaryButton is bound to the view with the decline id, and secondaryButton
        // to the view with the accept id.
        setupPrimaryButton(findViewById(ResourceIds.remedy_fragment_option_ranked_decline_button)!!, it)
        setupSecondaryButton(findViewById(ResourceIds.remedy_fragment_option_ranked_accept_button)!!, it)
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Buttons
    // ---------------------------------------------------------------------------------------------
    private fun setupPrimaryButton(primaryButton: AndesButton, optionRankedModel: OptionRanked) {
        primaryButton.text = optionRankedModel.primaryButton?.label
        primaryButton.setOnClickListener { onPrimaryClicked(optionRankedModel) }
    }

    private fun setupSecondaryButton(secondaryButton: AndesButton, optionRankedModel: OptionRanked) {
        secondaryButton.text = optionRankedModel.secondaryButton?.label
        secondaryButton.setOnClickListener { onSecondaryClicked(optionRankedModel) }
    }

    // ---------------------------------------------------------------------------------------------
    // Button Listeners
    // ---------------------------------------------------------------------------------------------
    private fun onPrimaryClicked(optionRankedModel: OptionRanked) {
        // Requires primaryButton and its value to be non-null; otherwise the !! throws
        // NullPointerException.
        mainViewModel.setStatusText(optionRankedModel.primaryButton?.value!!)
    }

    private fun onSecondaryClicked(optionRankedModel: OptionRanked) {
        // The pop-up decides the path. Without one, the secondary value is sent at once, again
        // through !!. With one, nothing is sent until the user presses the dialog's primary
        // button.
        if (optionRankedModel.secondaryButton?.popUp == null) {
            mainViewModel.setStatusText(optionRankedModel.secondaryButton?.value!!)
        } else {
            val popUpModel: PopUp? = optionRankedModel.secondaryButton!!.popUp
            RemedyDialog.Builder()
                .setPopUp(popUpModel!!)
                .setPrimaryListener { dialog ->
                    dialog.dismiss()
                    // The dialog is dismissed before sending; if the pop-up's primary button or
                    // its value is missing, an empty string is sent.
                    mainViewModel.setStatusText(popUpModel.primaryButton?.value ?: "")
                }
                .setSecondaryListener { this.dismissDialog(it) }
                .build()
                .show(childFragmentManager, null)
        }
    }

    /**
     * Used by the dialog's secondary listener, which closes the dialog without changing the status
     * text.
     */
    private fun dismissDialog(dialog: RemedyDialog) {
        dialog.dismiss()
    }

    override fun getLayoutResId(): Int {
        return LayoutIds2.remedy_fragment_option_ranked
    }

    /**
     * Returns false, unlike the two option-list fragments in this package, which return true.
     */
    override fun shouldSkipContent(): Boolean {
        return false
    }
}
