/*
 * Shows a challenge screen whose own content is a footer of checkbox and action lists, driven by a
 * `ChallengeViewModel` that is built from the `Challenge` and kept in this fragment's scope. When
 * the base class calls `observeHeader`, the fragment subscribes to two LiveData streams on the
 * view lifecycle. Each footer emission fills the checkbox and action RecyclerViews. Each
 * checkbox-status emission then enables or disables buttons in the action list that is already
 * laid out. Because of this, status updates only reach buttons after a footer has been shown.
 */
package com.quanerex.android.remedy.challenges.empty

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import remedy.challenge.ui.ChallengeActionAdapter
import remedy.challenge.ui.ChallengeCheckboxAdapter
import remedy.challenge.ui.ChallengeViewModel
import remedy.challenge.ui.ChallengeViewModelFactory
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.challenges.base.KYCBaseFragment
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Challenge
import com.quanerex.android.remedy.dtos.ChallengeFooter
import com.quanerex.android.remedy.dtos.Checkbox
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds

internal open class EmptyChallengeFragment : KYCBaseFragment<ChallengeViewModel>() {
    override fun getLayoutId() = LayoutIds2.empty_challenge_fragment

    /**
     * `ViewModelProvider` calls the factory only when this fragment's store has no
     * `ChallengeViewModel` yet, so the `challenge` passed on later calls is ignored while the
     * existing instance lives.
     */
    override fun createViewModel(challenge: Challenge): ChallengeViewModel {
        val factory = ChallengeViewModelFactory(challenge)
        return ViewModelProvider(this, factory)[ChallengeViewModel::class.java]
    }

    private fun showFooter(response: ChallengeFooter) {
        // A null or empty list skips setup entirely, and that RecyclerView stays as the layout
        // declares it. The `!!` requires the inflated layout to contain both list ids.
        response.checkbox?.takeIf(Collection<Checkbox>::isNotEmpty)?.let { checkbox ->
            setupCheckboxList(checkbox, requireView().findViewById(ResourceIds.remedy_footer_checkbox_list)!!)
        }

        response.actions?.takeIf(Collection<Action>::isNotEmpty)?.let { action ->
            setupActionList(action, requireView().findViewById(ResourceIds.remedy_footer_action_list)!!)
        }
    }

    /**
     * Apart from the adapter type, this is the same as `setupCheckboxList`. Both hand the shared
     * `challengeViewModel` to their adapter and make the list visible only once there is data to
     * show.
     */
    private fun setupActionList(actions: List<Action>, recyclerView: RecyclerView) {
        val adapter = ChallengeActionAdapter(actions, challengeViewModel)
        recyclerView.apply {
            visibility = View.VISIBLE
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
        }
    }

    private fun setupCheckboxList(checkbox: List<Checkbox>, recyclerView: RecyclerView) {
        val adapter = ChallengeCheckboxAdapter(checkbox, challengeViewModel)
        recyclerView.apply {
            visibility = View.VISIBLE
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Each key is used as a child index of the action RecyclerView, not as an adapter lookup. For
     * example, `{0=true, 2=false}` enables the first laid-out row's button and disables the
     * third's. If only two rows are laid out, the entry for 2 finds no child and is skipped.
     */
    private fun updateActionStates(status: Map<Int, Boolean>) {
        status.forEach { (position, enabled) ->
            requireView().findViewById<RecyclerView>(ResourceIds.remedy_footer_action_list)!!
                .getChildAt(position)
                ?.let { it.findViewById<AndesButton>(ResourceIds.action_button)!!.isEnabled = enabled }
        }
    }

    override fun shouldShowActionBar(): Boolean {
        return true
    }

    /**
     * The base observation runs first. Binding to `viewLifecycleOwner` drops these observers when
     * the view is destroyed. Every footer emission builds new adapters.
     */
    override fun observeHeader() {
        super.observeHeader()
        challengeViewModel.footer.observe(viewLifecycleOwner) { footer ->
            showFooter(footer)
        }

        challengeViewModel.checkboxStatus.observe(viewLifecycleOwner) { status ->
            updateActionStates(status)
        }
    }

    companion object Factory {
        fun create(): EmptyChallengeFragment {
            return EmptyChallengeFragment()
        }
    }
}
