/*
 * Shows a multiple-options challenge whose content is driven by LiveData on its own
 * MultipleOptionsViewModel, which is built from the challenge through a factory. observeHeader
 * subscribes to the option list, the primary action, the selectable actions, pop-ups and the
 * checked state. Each emission rebinds the matching view, and the primary button's enabled state
 * follows anyOptionChecked. A primary click goes back to the view model, and confirming a pop-up
 * submits the challenge.
 */
package com.quanerex.android.remedy.challenges.multiple_options

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration.DividerItemDecoration
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.challenges.base.KYCBaseFragment
import com.quanerex.android.remedy.core.dialogs.RemedyDialog
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Challenge
import com.quanerex.android.remedy.dtos.PopUp

open class MultipleOptionsFragment : KYCBaseFragment<MultipleOptionsViewModel>() {
    private lateinit var optionsAdapter: ActionsAdapter

    private fun bindPrimaryButton(action: Action) {
        requireView().findViewById<AndesButton>(ResourceIds.multipleOptionsPrimaryAction)!!.apply {
            text = action.label
            setOnClickListener {
                challengeViewModel.handleActionClick(action)
            }
            // This is read at bind time so a rebind reflects the current selection. Later changes
            // arrive through anyOptionChecked.
            isEnabled = challengeViewModel.isAnyOptionChecked()
            visibility = View.VISIBLE
        }
    }

    private fun setupOptions(options: List<Action>) {
        // A new adapter is built on each getActions emission, replacing the previous one.
        optionsAdapter = ActionsAdapter(options, challengeViewModel, viewLifecycleOwner)
        requireView().findViewById<RecyclerView>(ResourceIds.multipleOptionsActions)!!.apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            isNestedScrollingEnabled = false
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = optionsAdapter
        }

    }

    private fun setupList() {
        val adapter = MultipleOptionsAdapter(challengeViewModel)

        requireView().findViewById<RecyclerView>(ResourceIds.multipleOptionsList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // setupList runs on every multipleOption emission. This check keeps repeated calls
            // from stacking divider decorations.
            if (itemDecorationCount == 0) {
                addItemDecoration(DividerItemDecoration(context, true))
            }
            this.adapter = adapter
        }
    }

    private fun showPopUp(popup: PopUp) {
        RemedyDialog.Builder()
            .setPopUp(popup)
            .setPrimaryListener { dialog ->
                dialog.dismiss()
                // Only the primary choice submits. The secondary one just closes the dialog.
                challengeViewModel.submitChallenge()
            }
            .setSecondaryListener { dialog ->
                dialog.dismiss()
            }
            .build()
            .show(childFragmentManager, "")
    }

    override fun createViewModel(challenge: Challenge): MultipleOptionsViewModel {
        val factory = MultipleOptionsViewModelFactory(challenge)
        // The view model is keyed to this fragment, so the same instance is reused while the
        // fragment lives, and the factory only builds the first one.
        return ViewModelProvider(this, factory).get(MultipleOptionsViewModel::class.java)
    }

    override fun observeHeader() {
        // The parent's header observers are kept. These subscriptions follow the view lifecycle,
        // so they stop when the view is destroyed.
        super.observeHeader()

        challengeViewModel.multipleOption.observe(viewLifecycleOwner) {
            setupList()
        }

        challengeViewModel.action.observe(viewLifecycleOwner) {
            bindPrimaryButton(it)
        }

        challengeViewModel.getActions().observe(viewLifecycleOwner) {
            setupOptions(it)
        }

        challengeViewModel.popUp.observe(viewLifecycleOwner) {
            showPopUp(it)
        }

        challengeViewModel.anyOptionChecked.observe(viewLifecycleOwner) {
            setPrimaryEnabled(it)
        }
    }

    private fun setPrimaryEnabled(it: Boolean) {
        requireView().findViewById<AndesButton>(ResourceIds.multipleOptionsPrimaryAction)!!.isEnabled = it
    }

    override fun getLayoutId() = LayoutIds2.fragmentMultipleOptions

    override fun shouldShowActionBar() = true

    companion object Factory {
        fun createFragment() = MultipleOptionsFragment()
    }
}
