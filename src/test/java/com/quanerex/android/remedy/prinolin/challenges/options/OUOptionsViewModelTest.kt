/*
 * Builds the options step from a challenge whose one validation enables or disables the "next"
 * action according to whether an option of the "activity" group is picked. retry re-runs that
 * validation and publishes a single action. onAction answers the pick as JSON through
 * snackMessages.
 */
package com.quanerex.android.remedy.prinolin.challenges.options

import app.tracking5.ChallengeEvents
import com.google.gson.Gson
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The options step: its main action is enabled once an option is picked, and answers the option
 * picked under the group's id.
 */
@RunWith(RobolectricTestRunner::class)
class OUOptionsViewModelTest {

    /**
     * The engine is no_option_selected with negated true, so it holds once an option is picked.
     * action_true enables "next" and action_false disables it.
     */
    private val model = OUOptionsViewModelFactory(
        Gson().fromJson(
            """{"challenge":{"id":"c3","trackId":"c3","type":"ou_options","valmeVex":{"token":"t3","progress":{"current":2,"total":3},
               "main_action":{"id":"next","title":"Next"},"options":{"id":"activity","values":[{"id":"food","title":"Food","ordinal":1},
               {"id":"retail","title":"Retail","ordinal":2}]},"validations":[{"id":"picked","engines":[{"type":"no_option_selected",
               "negated":true,"data":{"components":[{"id":"activity"}]}}],"action_true":"enable","action_false":"disable",
               "components":[{"id":"next"}]}]}},"flowStatus":"pending"}""",
            ChallengeResponse::class.java
        )
    ).create(OUOptionsViewModel::class.java)

    @Test
    fun pickingAnOptionEnablesTheActionWhichAnswersIt() {
        model.completePending()
        val group = model.optionsLiveData.value!!
        // Nothing is picked yet, so the validation is false and its single action is "disable".
        model.retry()
        assertEquals("disable", model.actions.value!!.single().action)

        // The value is set by the option's title, "Retail", yet the answer carries its id,
        // "retail", under the group's id "activity".
        group.setValue(group.options[1].title)
        model.retry()
        assertEquals("enable", model.actions.value!!.single().action)
        model.onAction(ChallengeEvents.challengeOpened())
        assertEquals("""{"token":"t3","activity":"retail"}""", model.snackMessages.value)
    }
}
