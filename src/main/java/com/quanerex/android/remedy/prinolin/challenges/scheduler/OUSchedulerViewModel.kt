/*
 * Holds the editing state of a weekly schedule made of regular-day cards and one optional holiday
 * card, and turns user edits into card updates. Once step is set, publishData seeds the cards, the
 * range limit and the texts from it. Each public edit then finds a card, builds a changed copy and
 * stores it through saveCard, and publishCards revalidates the full set of cards. Derived LiveData
 * expose snapshots of the cards, the day-to-card pairs and whether a card may be added. onAction
 * builds a request from the current cards once the component reports that it is complete.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.extensions.immutable as asImmutable
import app.extensions.refreshValue
import extensions.useValue
import app.scheduler.SchedulerMapper.toSchedulerModel
import app.tracking5.ChallengeTracker
import app.tracking5.EventFilter
import app.tracking5.TrackingEvent
import app.validation4.ValidationRunner
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.DayItemModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.OUSchedulerModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.ScheduleCardModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeWordings
import com.quanerex.android.remedy.prinolin.challenges.scheduler.widget.ScheduleCardWidget
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUSchedule
import middlebase.OUMiddleBaseViewModel
import remedy.util.JsonRequestBuilder
import java.util.Objects
import java.util.UUID

class OUSchedulerViewModel(
    challengeResponse: ChallengeResponse,
    validationOrchestrator: ValidationRunner,
    val jsonRequestBuilder: JsonRequestBuilder,
    tracker: ChallengeTracker,
    trackableFilter: EventFilter,
    componentInputs: Map<String, Any>
) : OUMiddleBaseViewModel<OUSchedule, OUSchedulerModel>(challengeResponse, validationOrchestrator, tracker, trackableFilter, componentInputs) {

    //region LIST OF CARDS
    private val _regularDaysCard: MutableLiveData<MutableMap<UUID, ScheduleCardModel>> =
        MutableLiveData(mutableMapOf())
    /**
     * A single nullable slot: null means there is no holiday card, and that is what makes
     * canAddHolidayCard true.
     */
    private val holidayCard: MutableLiveData<ScheduleCardModel?> = MutableLiveData(null)
    //endregion

    //region LIVE DATA
    private val titleData = MutableLiveData("")
    val titleLiveData = titleData.asImmutable()

    private val descriptionData = MutableLiveData("")
    val descriptionLiveData = descriptionData.asImmutable()

    /**
     * Exposes a copy of the mutable map, so observers hold a snapshot rather than the map that
     * later edits change in place.
     */
    val regularDaysCardsLive: LiveData<Map<UUID, ScheduleCardModel>> =
        _regularDaysCard.map { it.toMap() }

    val holidayCardLive = holidayCard.asImmutable()

    val dayPairsLive: LiveData<List<Pair<String, UUID>>> = _regularDaysCard.map { cards ->
        cards.toLabelPairs()
    }

    val canAddHolidayCard: LiveData<Boolean> = holidayCardLive.map { it == null }

    /**
     * True only when every regular card is VALID and fewer than seven day labels are assigned
     * across all cards. An empty map gives true, because all() over no cards is true and there are
     * no labels.
     */
    val canAddRegularCardLive: LiveData<Boolean> = _regularDaysCard.map { cards: MutableMap<UUID, ScheduleCardModel> ->
        cards.values.all { card -> card.validationState == ScheduleCardModel.State.VALID }
            && cards.toLabelPairs().size < 7
    }
    //endregion

    private val initializedModel: OUSchedulerModel by lazy {
        // Resolved on first access and then cached, so it must not be read before step is set, and
        // a later change of step is not seen here.
        Objects.requireNonNull(step, "OUBusinessScheduleViewModel tried to call initializedModel before initializing")
    }

    val cardWordings: ScheduleCardWidget.Wordings by lazy {
        with(initializedModel.wordings) {
            // The card's wordings under the names the model holds them by
            ScheduleCardWidget.Wordings(
                daysCardTitle = daysCardTitle,
                holidayCardTitle = holidayCardTitle,
                addTimeRange = addTimeRangeButtonTitle,
                deleteCard = deleteCardButtonTitle,
                deleteHolidayCard = deleteHolidayCardButtonTitle,
                timeRange = TimeRangeWordings(openDropdownLabel, closeDropdownLabel, openAllDayDropdownValue, deleteTimeButtonODRImage),
                messages = initializedModel.messages
            )
        }
    }

    val dayItems: List<DayItemModel>
        get() = initializedModel.daysOfTheWeek

    /**
     * Stays 1 until publishData copies maxRangesPerCard from the model, so addTimeRange allows no
     * second range before that.
     */
    private var maxTimeRanges: Int = 1

    val maxRangesCount: Int
        get() = maxTimeRanges

    //region REGISTERING USER INPUTS
    override fun initStep() {
        step.useValue {
            addComponent(component)
        }
    }
    //endregion

    //region EVENT HANDLING
    override fun onAction(event: TrackingEvent) {
        super.onAction(event)
        if (initializedModel.component.isComplete) {
            // Sends nothing while a card is incomplete. The holiday card may be null in the
            // request.
            regularDaysCardsLive.value.useValue {
                snackMessages.value = jsonRequestBuilder.buildRequest(
                    initializedModel.component.id,
                    values.toList(),
                    holidayCardLive.value
                )
            }
        }
    }
    //endregion

    //region PUBLIC API
    fun addRegularCard() {
        // The value of a mapped LiveData is null until it has an active observer, so this call
        // does nothing then, and it also does nothing while any card is invalid.
        if (canAddRegularCardLive.value == true) {
            val newCard = ScheduleCardModel(
                isHolidayCard = false,
                timeRanges = listOf(newEmptyRange())
            )
            saveCard(newCard)
        }
    }

    fun addHolidayCard() {
        if (canAddHolidayCard.value == true) {
            val newCard = ScheduleCardModel(
                isHolidayCard = true,
                timeRanges = listOf(newEmptyRange())
            )
            saveCard(newCard)
        }
    }

    fun addTimeRange(cardId: UUID) {
        // Adds a range only while the card is below maxTimeRanges; an unknown cardId leaves
        // everything unchanged.
        findCard(cardId)?.let { card ->
            if (card.timeRanges.size < maxTimeRanges) {
                saveCard(card.copy(timeRanges = card.timeRanges + newEmptyRange()))
            }
        }
    }

    fun updateTimeRange(cardId: UUID, rangeId: UUID, newValue: TimeRangeModel) {
        findCard(cardId)?.let { card ->
            val updatedRanges = when (newValue.allDay) {
                true -> listOf(newValue)
                false -> card.timeRanges.map { if (it.id == rangeId) newValue else it }
            }
            saveCard(card.copy(timeRanges = updatedRanges))
        }
    }

    fun removeTimeRange(cardId: UUID, rangeId: UUID) {
        findCard(cardId)?.let { card ->
            if (card.timeRanges.size > 1) {
                val updatedRanges = card.timeRanges.filter { it.id != rangeId }
                saveCard(card.copy(timeRanges = updatedRanges))
            }
        }
    }

    fun removeCard(id: UUID) {
        // The holiday card can always be removed, while a regular card is removed only when at
        // least two exist, so the last regular card is never removed.
        if (holidayCardLive.value?.id == id) {
            holidayCard.value = null
            publishCards()
            return
        }
        _regularDaysCard.value.useValue {
            if (entries.size > 1) {
                remove(id)
                _regularDaysCard.refreshValue()
                publishCards()
            }
        }
    }

    /**
     * Counts regular cards only; the holiday card is not included.
     */
    fun hasMultipleCards(): Boolean = _regularDaysCard.value!!.entries.size > 1

    fun addDay(cardId: UUID, dayId: String) {
        // Validity is republished after the toggle because the day can move between cards in a
        // single call.
        applyDayToCard(dayId, cardId)
        publishCards()
    }
    //endregion

    //region PRIVATE API
    override fun toModel(ouChallenge: OUSchedule): OUSchedulerModel = ouChallenge.toSchedulerModel()

    override fun getModelClass(): Class<OUSchedule> = OUSchedule::class.java

    override fun publishData() {
        step.useValue {
            // Cards are keyed by their own id, so if two initial cards share an id, only the last
            // one is kept.
            _regularDaysCard.value = initialRegularDays.associateBy { it.id }.toMutableMap()
            initialHoliday?.let { holidayModel -> holidayCard.value = holidayModel }
            titleData.value = wordings.addRegularDaysButtonTitle
            descriptionData.value = wordings.addHolidaysButtonTitle
            // Read from the model here, replacing the default of 1 before any card can be edited
            // against it.
            maxTimeRanges = maxRangesPerCard
            publishCards()
        }
    }

    // Toggles the day on the given card and removes it from every other card.
    private fun applyDayToCard(dayId: String, cardId: UUID) {
        _regularDaysCard.value = _regularDaysCard.value!!.values.map { card ->
            val containsDay = card.selectedDaysIds.contains(dayId)

            // Example: card A holds mon and card B is tapped with mon, so A loses mon and B gains
            // it; tapping B again removes mon from B, so the tapped day ends on at most one card.
            val updatedSelectedDaysIds = if (card.id == cardId && !containsDay) {
                card.selectedDaysIds + dayId
            } else {
                card.selectedDaysIds - dayId
            }

            card.copy(selectedDaysIds = updatedSelectedDaysIds)
        }.associateBy { it.id }.toMutableMap()
    }

    private fun saveCard(updatedCard: ScheduleCardModel) {
        // The holiday card replaces the single slot, while a regular card is put into the map by
        // id, which adds it when new; refreshValue follows because the map was changed in place.
        if (updatedCard.isHolidayCard) {
            holidayCard.value = updatedCard
        } else {
            _regularDaysCard.value!![updatedCard.id] = updatedCard
            _regularDaysCard.refreshValue()
        }
        publishCards()
    }

    private fun publishCards() {
        val regularCards = _regularDaysCard.value?.values ?: emptyList()
        val holiday = holidayCard.value
        // The holiday card is appended after the regular cards so that updateValidity receives
        // every card in one list.
        val allCards = if (holiday != null) regularCards + holiday else regularCards.toList()
        initializedModel.component.updateValidity(allCards)
        applyValidation(initializedModel.validations)
    }

    private fun findCard(cardId: UUID): ScheduleCardModel? =
        if (holidayCard.value?.id == cardId) {
            holidayCard.value
        } else {
            _regularDaysCard.value!![cardId]
        }

    /**
     * Each new range copies the model's default opening and closing times.
     */
    private fun newEmptyRange(): TimeRangeModel = TimeRangeModel(
        opening = initializedModel.defaultRange.opening,
        closing = initializedModel.defaultRange.closing
    )
    //endregion

    companion object {
        // Flattens the cards into (day, card id) pairs, e.g. X with [mon, tue] and Y with [wed]
        // gives (mon, X), (tue, X), (wed, Y); the size of the list is the number of assigned days.
        fun Map<UUID, ScheduleCardModel>.toLabelPairs(): List<Pair<String, UUID>> = values.map { cardWithDays ->
            cardWithDays.selectedDaysIds.map { day ->
                day to cardWithDays.id
            }
        }.flatten()
    }
}
