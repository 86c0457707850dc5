/*
 * Builds the logo step's view model from one challenge parsed by Gson and drives it as the screen
 * would. completePending publishes the step, pick writes a picked image into the logo state, and
 * continueFlow runs the size rule. The step's answer is read back as JSON from snackMessages. The
 * shown list collects the reason of every action the model publishes, so only null reasons mean no
 * error was shown. The rule's limit is 1000, and the two picks of 400 and 40000 fall on either
 * side of it.
 */
package com.quanerex.android.remedy.prinolin.challenges.logo

import app.tracking5.ChallengeEvents
import com.google.gson.Gson
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The logo step: a picked logo is answered as the step's value, the main action answers without
 * one, and a logo over the size limit shows the rule's error.
 */
@RunWith(RobolectricTestRunner::class)
class OULogoViewModelTest {

    /**
     * The model is created with the test instance, before any test runs. Its only validation is a
     * file_size engine with value 1000, and when it fails it shows "Too big" on the logo
     * component.
     */
    private val model = OULogoViewModelFactory(
        Gson().fromJson(
            """{"challenge":{"id":"c1","trackId":"c1","type":"ou_logo","valmeVex":{"token":"t5","progress":{"current":3,"total":4},
               "action_continue_without":{"id":"without","title":"Continue without logo"},
               "action_add_logo":{"id":"add","title":"Add logo"},"action_continue_with":{"id":"with","title":"Confirm"},
               "action_edit_logo":{"id":"edit","title":"Change"},
               "logo":{"id":"logo","type":"ou_logo","validations":[{"id":"size","engine":{"type":"file_size",
                 "data":{"value":1000}},"error_message":"Too big","action_false":"show_error_component","components":[{"id":"logo"}]}]}}},
               "flowStatus":"pending"}""",
            ChallengeResponse::class.java
        )
    ).create(OULogoViewModel::class.java)

    /**
     * Observing forever from construction catches the actions of every call in a test. Each
     * action's reason, null included, is appended in the order it was published.
     */
    private val shown = mutableListOf<String?>().also { shown ->
        model.actions.observeForever { actions -> actions.forEach { shown.add(it.reason) } }
    }

    /** What the widget stores for a picked image. */
    private fun pick(bytes: Int) = model.logoState.value!!.apply {
        // logoState is only set once completePending has run, so pick must follow it. The byte
        // count is what the file_size rule compares against 1000.
        setEncodedImage("aW1n")
        setByteCount(bytes)
        setChanged(true)
    }

    @Test
    fun aPickedLogoIsAnsweredAndTheMainActionAnswersWithout() {
        model.completePending()
        pick(400)
        // 400 is under the limit of 1000, so no action published here carries a reason.
        model.continueFlow()
        assertTrue(shown.none { it != null })
        // The picked image is answered with the step's token, its encoded value under logo_base64,
        // and image_changed true.
        model.submitLogo(ChallengeEvents.challengeOpened())
        assertEquals("""{"token":"t5","logo_base64":"aW1n","image_changed":true}""", model.snackMessages.value)

        // The main action answers without a logo, sending an empty logo_base64 and image_changed
        // false, even though an image was picked above.
        model.onAction(ChallengeEvents.challengeOpened())
        assertEquals("""{"token":"t5","logo_base64":"","image_changed":false}""", model.snackMessages.value)
    }

    @Test
    fun aLogoOverTheSizeLimitShowsTheRulesError() {
        model.completePending()
        // 40000 is over the limit of 1000, so the rule's false action shows its message, and that
        // is the only reason recorded.
        pick(40000)
        model.continueFlow()
        assertEquals(listOf("Too big"), shown)
    }
}
