/*
 * Runs a real ChallengeActivity against the stub KYC server on a flow whose one step is a business
 * schedule with no saved schedule. The test clicks the step's buttons and day widgets as a user
 * would. It then waits until the server has received the answer, and compares the "hours" object
 * with the cards built on screen. Both cards get the step's default hours of 10:00 to 20:00.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.KycServer
import com.quanerex.android.remedy.challenges.activities.ChallengeActivity
import com.quanerex.android.remedy.prinolin.OnboardingFlowTest
import com.quanerex.android.remedy.prinolin.challenges.scheduler.widget.DayWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The business schedule step of an onboarding flow: a card of days is added and its days picked,
 * a holiday card is added, and the main action answers both with their opening hours.
 */
@RunWith(RobolectricTestRunner::class)
class SchedulerFlowTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theScheduleStepAnswersTheCardsOfDaysAndHolidays() {
        // The connection is made first, because the step is registered on the server and the deep
        // link opened through it.
        KycServer.connect(app)
        val server = OnboardingFlowTest.server
        // No token and no selected_schedules are given. default_open and default_close supply the
        // 10:00 to 20:00 range that new cards receive.
        server.addStep("seller-hours", "ou_business_schedule", """{"progress":{"current":1,"total":1},"main_action":{"id":"save","title":"Save"},
            "schedule":{"id":"hours","days_title":"Days","holiday_title":"Holidays","days":[{"id":"mon","title":"M","ordinal":1},
            {"id":"sat","title":"S","ordinal":6}],"open_title":"Opens","close_title":"Closes","default_open":"10:00","default_close":"20:00",
            "delete_time_button_image":"x","add_time_button":"Add hours","delete_button":"Delete","delete_holiday_button":"Delete",
            "open_all_day_title":"All day","save_button_title":"Save","cancel_button_title":"Cancel","add_holiday_button":"Add holidays",
            "add_day_button":"Add days","open_all_day_value":"24 hs.","time_format":"HH:mm","max_time_periods":2,
            "error_messages":{"overlapping_times_error":"Overlap","no_days_selected_error":"No days"}}}""")

        // Opening the link starts ChallengeActivity. That start is taken from the application's
        // shadow and built through setup, so the activity is created and resumed.
        KycServer.open(app, "shopapp://kyc/landing?initiative=seller-hours&from=uo&landing=false")
        val screen = Robolectric.buildActivity(ChallengeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // await polls until the schedule fragment exists and its view has been created.
        val step = KycServer.await("the schedule step") {
            screen.supportFragmentManager.fragments.filterIsInstance<OUSchedulerFragment>().firstOrNull()?.view
        }

        // The primary button adds a card of days, which starts with none picked.
        step.requireViewById<View>(ResourceIds.primary_button).performClick()
        // The day widgets are clicked in reverse order. The answer lists sat before mon, in the
        // order they were clicked rather than by their ordinals.
        step.requireViewById<ViewGroup>(ResourceIds.regular_bill_cards_layout).allViews.filterIsInstance<DayWidget>()
            .toList().reversed().forEach { it.performClick() }
        // The secondary button adds the holiday card.
        step.requireViewById<View>(ResourceIds.secondary_button).performClick()
        // The first touchable view inside the action widget is the main action.
        step.requireViewById<View>(ResourceIds.actionWidget).touchables.first().performClick()

        // Answers are kept per initiative on the stub server, and "hours" is the schedule
        // component's id.
        val answer = KycServer.await("the answer") { server.answers("seller-hours").firstOrNull() }["hours"].asJsonObject
        val hours = """"opening_hours":[{"open":"10:00","close":"20:00","ordinal":1}]"""
        // The card of days is a list entry carrying the default range, its days in click order,
        // and ordinal 1.
        assertEquals("""[{"all_day":false,$hours,"days":[{"id":"sat"},{"id":"mon"}],"ordinal":1}]""", answer["normal_days"].toString())
        // holidays is a single object with no days and no ordinal, unlike the list of normal days.
        assertEquals("""{"all_day":false,$hours}""", answer["holidays"].toString())
    }
}
