/*
 * Drives the schedule view model over one challenge whose saved schedule is a single card holding
 * mon and tue, open 09:00 to 13:00. Cards are read from regularDaysCardsLive, a map whose values
 * are the cards. The tests observe the live data forever so that its value is kept as calls change
 * the cards. Each test calls the model's card and range methods, checks the cards' days, ranges
 * and validation state, and uses onAction to see whether an answer is sent through snackMessages.
 * A null snack message means the step was held back.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler

import app.tracking5.ChallengeEvents
import com.google.gson.Gson
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.ScheduleCardModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeModel
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeRangeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The schedule's rules: a day is held by one card at a time, the last card of days stays, no card
 * is added while one has no days, and a card with no days or with overlapping hours keeps the step
 * from being answered, while an all-day range stands alone.
 */
@RunWith(RobolectricTestRunner::class)
class OUSchedulerViewModelTest {

    /**
     * The seed card is {mon, tue} with one range from 09:00 to 13:00. max_time_periods allows two
     * ranges, and the error_messages give the texts for overlap and for a card with no days.
     */
    private val model = OUSchedulerViewModelFactory(
        Gson().fromJson(
            """{"challenge":{"id":"c5","trackId":"c5","type":"ou_business_schedule","valmeVex":{"token":"t5",
               "progress":{"current":1,"total":1},"main_action":{"id":"save","title":"Save"},"schedule":{"id":"hours",
               "days_title":"Days","holiday_title":"Holidays","days":[{"id":"mon","title":"M","ordinal":1},{"id":"tue","title":"T","ordinal":2}],
               "open_title":"Opens","close_title":"Closes","delete_time_button_image":"x","add_time_button":"Add hours",
               "delete_button":"Delete","delete_holiday_button":"Delete","open_all_day_title":"All day","save_button_title":"Save",
               "cancel_button_title":"Cancel","add_holiday_button":"Add holidays","add_day_button":"Add days","open_all_day_value":"24 hs.",
               "time_format":"HH:mm","max_time_periods":2,"error_messages":{"overlapping_times_error":"Overlap","no_days_selected_error":"No days"},
               "selected_schedules":{"normal_days":[{"days":[{"id":"mon"},{"id":"tue"}],"opening_hours":[{"open":"09:00","close":"13:00","ordinal":1}],
               "all_day":false,"ordinal":1}]}}}},"flowStatus":"pending"}""",
            ChallengeResponse::class.java
        )
    ).create(OUSchedulerViewModel::class.java)

    /**
     * This is a getter, so each read takes the current map values in their iteration order, after
     * whatever calls came before.
     */
    private val cards get() = model.regularDaysCardsLive.value!!.values.toList()

    @Test
    fun aDayMovesBetweenCardsAndTheLastCardStays() {
        // The empty observers keep these live data active, so their values are computed and can be
        // read directly.
        model.regularDaysCardsLive.observeForever {}
        model.canAddRegularCardLive.observeForever {}
        model.completePending()
        val first = cards.single()
        // The first card already holds tue, so this removes it, leaving {mon}. The trace then
        // runs: the new card starts empty, and picking mon there moves it away, leaving the first
        // card with [] and the second with [mon].
        model.addDay(first.id, "tue")
        model.addRegularCard()
        val second = cards.first { it.id != first.id }
        // The second card has no days yet, so no further card may be added.
        assertFalse(model.canAddRegularCardLive.value!!)
        model.addDay(second.id, "mon")
        // mon now belongs only to the second card, so a day is held by one card at a time.
        assertEquals(listOf(listOf<String>(), listOf("mon")), listOf(first.id, second.id).map { id -> cards.first { it.id == id }.selectedDaysIds })
        // The first card has no days, so the main action answers nothing.
        model.onAction(ChallengeEvents.challengeOpened())
        assertNull(model.snackMessages.value)

        // Removing the first card succeeds. Removing the second, now the last card, is refused, so
        // only its id remains.
        model.removeCard(first.id)
        model.removeCard(second.id)
        assertEquals(listOf(second.id), cards.map { it.id })
    }

    @Test
    fun overlappingHoursHoldTheAnswerAndAllDayStandsAlone() {
        model.regularDaysCardsLive.observeForever {}
        model.completePending()
        val card = cards.single()
        // The new range is appended at the end, so the last range is the one just added.
        model.addTimeRange(card.id)
        val added = cards.single().timeRanges.last()
        // 12:00 to 15:00 overlaps 09:00 to 13:00 by one hour, which puts the card into
        // RANGES_ERROR and blocks the answer.
        model.updateTimeRange(card.id, added.id, added.copy(opening = TimeModel(12, 0), closing = TimeModel(15, 0)))
        assertEquals(ScheduleCardModel.State.RANGES_ERROR, cards.single().validationState)
        model.onAction(ChallengeEvents.challengeOpened())
        assertNull(model.snackMessages.value)

        // Marking a range all-day replaces every range with it, and the answer then carries
        // all_day true with empty opening_hours. The 09:00 and 13:00 times given here are not
        // sent.
        model.updateTimeRange(card.id, added.id, TimeRangeModel(opening = TimeModel(9, 0), closing = TimeModel(13, 0), allDay = true))
        assertEquals(1, cards.single().timeRanges.size)
        model.onAction(ChallengeEvents.challengeOpened())
        assertEquals("""{"token":"t5","hours":{"normal_days":[{"all_day":true,"opening_hours":[],"days":[{"id":"mon"},{"id":"tue"}],"ordinal":1}]}}""",
            model.snackMessages.value)
    }
}
