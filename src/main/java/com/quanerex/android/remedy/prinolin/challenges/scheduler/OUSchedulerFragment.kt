/*
 * Builds the scheduler screen from view-model live data, keeping regular-day schedule cards in one
 * LinearLayout and at most one holiday card in another. Every card view is tagged with its UUID,
 * and the private LinearLayout extensions find, replace and remove cards by matching that tag.
 * Container and button views are looked up in rootView on first use and cached in nullable fields.
 * The fragment also acts as each card widget's delegate and forwards every edit back to the view
 * model, which then emits the new state that these observers render.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import app.extensions.observe as observeValue
import extensions.useValue
import app.remedy.resources.DimenIds
import resources.LayoutIds
import app.remedy.resources.ResourceIds
import app.remedy.utils.runIfAttached
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.prinolin.challenges.scheduler.OUSchedulerViewModel.Companion.toLabelPairs
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.ScheduleCardModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.widget.ScheduleCardWidget
import com.quanerex.android.remedy.prinolin.core.base.middle_base.OUMiddleBaseFragment
import java.util.UUID

class OUSchedulerFragment : OUMiddleBaseFragment<OUSchedulerViewModel>(), ScheduleCardWidget.Delegate {

    override fun getLayoutId(): Int = LayoutIds.challenge_scheduler_layout

    /**
     * The provider is scoped to this fragment, so the factory's response is used only when the
     * provider creates the instance.
     */
    override fun createChallengeViewModel(response: ChallengeResponse): OUSchedulerViewModel {
        val factory = OUSchedulerViewModelFactory(response)
        return ViewModelProvider(this, factory).get(OUSchedulerViewModel::class.java)
    }

    override fun bindComponents() {
        viewModel.holidayCardLive.observeValue(this) { cardModel ->
            runIfAttached {
                // The container is cached after the first lookup; if rootView has no such layout,
                // the update is dropped.
                val holidayCardsContainer = holidayCardContainer
                    ?: rootView.findViewById<LinearLayout>(ResourceIds.holiday_cards_layout).also {
                        holidayCardContainer = it
                    }
                    ?: return@runIfAttached
                when {
                    // A null model means no holiday card, so the container is cleared and hidden.
                    cardModel == null -> {
                        holidayCardsContainer.removeAllViews()
                        holidayCardsContainer.visibility = View.GONE
                    }
                    // A card with the same id is updated in place rather than rebuilt, so the
                    // widget's own view state is not thrown away.
                    holidayCardsContainer.hasCardView(cardModel.id) -> {
                        holidayCardsContainer.findCardWidget(cardModel.id).setModel(cardModel)
                    }
                    else -> context?.let { context ->
                        holidayCardsContainer.addCardView(
                            createCardWidget(cardModel, context, emptyList()),
                            cardModel.id
                        )
                        holidayCardsContainer.visibility = View.VISIBLE
                    }
                }
            }
        }

        viewModel.regularDaysCardsLive.observeValue(this) { cardModelDictionary ->
            runIfAttached call@{
                val regularCardsContainer = getRegularDayCardContainer() ?: return@call
                // Ids left in this list after the scan below have no card on screen yet
                val newCardIds = cardModelDictionary.keys.toMutableList()

                // For example, with dictionary keys {A, B} and widgets A and C on screen, C is
                // removed, A is updated and B is left in newCardIds to be added.
                val cardsToRemoveList = mutableListOf<ScheduleCardWidget>()
                val cardsToUpdateList = mutableListOf<ScheduleCardWidget>()

                regularCardsContainer.children.filterIsInstance<ScheduleCardWidget>().forEach {
                    newCardIds.remove(it.tag)
                    if (cardModelDictionary.contains(it.tag)) {
                        cardsToUpdateList.add(it)
                    } else {
                        cardsToRemoveList.add(it)
                    }
                }

                // Removals run after the scan, so the children sequence is not changed while it is
                // being walked.
                cardsToRemoveList.forEach {
                    regularCardsContainer.removeView(it)
                }

                cardsToUpdateList.forEach {
                    // Inside the block the card model is the receiver, so id is the model's own
                    // id.
                    cardModelDictionary[it.tag].useValue {
                        regularCardsContainer.findCardWidget(id).setModel(this)
                    }
                }

                // Only newly created widgets get this list here; widgets already on screen get
                // their selected days through dayPairsLive.
                val selectedDays = cardModelDictionary.toLabelPairs()
                newCardIds.forEach {
                    cardModelDictionary[it].useValue {
                        context?.let { context ->
                            regularCardsContainer.addCardView(
                                createCardWidget(this, context, selectedDays),
                                id
                            )
                        }
                    }
                }
            }
        }

        // Unlike the other observers, this one is not wrapped in runIfAttached and only returns
        // early when the container is missing.
        viewModel.dayPairsLive.observeValue(this) {
            val billCardsContainer = getRegularDayCardContainer() ?: return@observeValue

            billCardsContainer.children.filterIsInstance<ScheduleCardWidget>().forEach { cardWidget ->
                cardWidget.setGlobalSelectedDays(it)
            }
        }

        // Each new title also replaces the click listener, so the primary button always adds a
        // regular card.
        viewModel.titleLiveData.observeValue(this) { title ->
            runIfAttached call@{
                getPrimaryButton().useValue {
                    text = title
                    setOnClickListener { viewModel.addRegularCard() }
                }
            }
        }

        // Mirrors the title observer for the secondary button, which adds the holiday card.
        viewModel.descriptionLiveData.observeValue(this) { description ->
            runIfAttached call@{
                getSecondaryButton().useValue {
                    text = description
                    setOnClickListener { viewModel.addHolidayCard() }
                }
            }
        }

        // The primary button adds the regular cards and the secondary one the holiday card, so each
        // shows while its own card can be added.
        viewModel.canAddRegularCardLive.observeValue(this) {
            runIfAttached call@{
                getPrimaryButton().useValue {
                    visibility = if (it) View.VISIBLE else View.GONE
                }
            }
        }

        viewModel.canAddHolidayCard.observeValue(this) {
            runIfAttached call@{
                getSecondaryButton().useValue {
                    visibility = if (it) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * The cast throws when no child has this tag, so callers pass only ids that hasCardView or the
     * tag scan found on screen.
     */
    private fun LinearLayout.findCardWidget(cardId: UUID) =
        children.firstOrNull { it.tag == cardId } as ScheduleCardWidget

    /**
     * The tag is set before the old view is removed; the new view is not yet a child, so
     * removeCardView matches only an earlier card with this id, keeping one view per id, and the
     * new view is appended last.
     */
    private fun LinearLayout.addCardView(cardView: View, cardId: UUID) {
        cardView.tag = cardId
        removeCardView(cardId)
        addView(cardView, cardMargin)
    }

    private fun LinearLayout.removeCardView(cardId: UUID) {
        children.firstOrNull { it.tag == cardId }?.let { removeView(it) }
    }

    private fun LinearLayout.hasCardView(cardId: UUID) = children.any { it.tag == cardId }

    /**
     * The fragment is passed as the widget's delegate, so the card callbacks below receive its
     * events.
     */
    private fun createCardWidget(
        cardModel: ScheduleCardModel,
        context: Context,
        selectedDays: List<Pair<String, UUID>>
    ) = ScheduleCardWidget(
        context,
        cardModel,
        selectedDays,
        viewModel.cardWordings,
        this,
        viewModel.dayItems
    )

    /**
     * Filled on first lookup by the getters at the end; a null lookup result leaves the field
     * null, so the next call searches again.
     */
    private var primaryButton: AndesButton? = null
    private var secondaryButton: AndesButton? = null
    private var regularDayCardContainer: LinearLayout? = null
    private var holidayCardContainer: LinearLayout? = null

    /**
     * Built once on first use and passed to every addView call: full width, content height and a
     * top margin only.
     */
    private val cardMargin by lazy {
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).also {
            val topMarginSize = resources.getDimensionPixelSize(DimenIds.scheduler_card_top_margin)
            it.setMargins(0, topMarginSize, 0, 0)
        }
    }

    /**
     * The delegate methods add no logic of their own; each passes the card and range ids straight
     * to the view model.
     */
    override fun getMaxRanges(): Int = viewModel.maxRangesCount

    override fun onRangeUpdated(cardId: UUID, rangeId: UUID, newValue: TimeRangeModel) {
        viewModel.updateTimeRange(cardId, rangeId, newValue)
    }

    /**
     * Deleting is allowed only when the view model reports more than one card.
     */
    override fun canDeleteCard(): Boolean = viewModel.hasMultipleCards()

    override fun onDaySelected(cardId: UUID, dayId: String) {
        viewModel.addDay(cardId, dayId)
    }

    override fun onRangeRemoved(cardId: UUID, rangeId: UUID) {
        viewModel.removeTimeRange(cardId, rangeId)
    }

    override fun onAddRangeClicked(cardId: UUID) {
        viewModel.addTimeRange(cardId)
    }

    override fun onDeleteCardClicked(cardId: UUID) {
        viewModel.removeCard(cardId)
    }

    /**
     * Returns the cached button or looks it up in rootView and caches it; the same pattern serves
     * the secondary button and the regular-card container.
     */
    private fun getPrimaryButton(): AndesButton? =
        primaryButton ?: rootView.findViewById<AndesButton>(ResourceIds.primary_button).also {
            primaryButton = it
        }

    private fun getSecondaryButton(): AndesButton? =
        secondaryButton ?: rootView.findViewById<AndesButton>(ResourceIds.secondary_button).also {
            secondaryButton = it
        }

    private fun getRegularDayCardContainer(): LinearLayout? =
        regularDayCardContainer ?: rootView.findViewById<LinearLayout>(ResourceIds.regular_bill_cards_layout).also {
            regularDayCardContainer = it
        }
}
