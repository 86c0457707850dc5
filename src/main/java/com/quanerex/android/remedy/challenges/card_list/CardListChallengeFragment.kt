/*
 * A card-list challenge screen built on the base fragment supplies its own layout and always shows
 * the action bar. It creates a CardListViewModel through a factory that carries the challenge.
 * Besides the header, it observes the view model's card items and footer actions. It binds each of
 * these to a vertical RecyclerView whose adapter is given the view model.
 */
package com.quanerex.android.remedy.challenges.card_list

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import challenge.ActionsAdapter
import challenge.CardItemsAdapter
import challenge.CardListViewModel
import challenge.CardListViewModelFactory
import com.quanerex.android.remedy.challenges.base.KYCBaseFragment
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.CardItem
import com.quanerex.android.remedy.dtos.Challenge
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds

open class CardListChallengeFragment : KYCBaseFragment<CardListViewModel>() {

    companion object {
        fun newInstance() = CardListChallengeFragment()
    }

    private val layoutId = LayoutIds2.remedy_fragment_card_list

    /**
     * The card and action observers are registered here because the base calls observeHeader
     * during onCreateView, before the layout is inflated.
     */
    override fun observeHeader() {
        super.observeHeader()

        challengeViewModel.cardItems.observe(viewLifecycleOwner) { cardItems ->
            setupCardList(cardItems)
        }
        challengeViewModel.listActions.observe(viewLifecycleOwner) { actions ->
            showActions(actions)
        }
    }

    override fun createViewModel(challenge: Challenge): CardListViewModel {
        val factory = CardListViewModelFactory(challenge)
        // Scoped to this fragment rather than the activity; the factory is used only when no
        // CardListViewModel exists yet for this fragment.
        return ViewModelProvider(this, factory).get(CardListViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun shouldShowActionBar() = true

    /**
     * Each emission replaces the adapter and layout manager and adds one more divider decoration
     * to the same RecyclerView.
     */
    private fun setupCardList(cardList: ArrayList<CardItem>) {
        val adapter = CardItemsAdapter(cardList, challengeViewModel)
        val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.remedy_card_list)!!

        recyclerView.isVisible = true
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.isNestedScrollingEnabled = false

        val orientation = DividerItemDecoration.VERTICAL
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, orientation))
    }

    private fun showActions(actions: List<Action>?) {
        actions?.let {
            // A null or empty action list leaves the footer list untouched, so it keeps whatever
            // visibility the layout gives it.
            if (it.isNotEmpty()) {
                val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.remedy_footer_action_list)!!
                setupActionList(it, recyclerView)
            }
        }
    }

    private fun setupActionList(actions: List<Action>, recyclerView: RecyclerView) {
        // Besides the actions and the view model, the adapter receives the view lifecycle owner.
        val adapter = ActionsAdapter(actions, challengeViewModel, viewLifecycleOwner)
        recyclerView.isVisible = true
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.isNestedScrollingEnabled = false
    }
}
