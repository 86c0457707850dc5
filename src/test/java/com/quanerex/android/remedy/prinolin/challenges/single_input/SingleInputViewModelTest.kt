/*
 * Builds the single-input step, whose input "cuit" carries a regular expression rule of eleven
 * digits. The test sets the input's value directly, then calls onAction. An invalid value
 * publishes one action with the rule's message and sends nothing. A valid value is answered under
 * the input's id, together with the token.
 */
package com.quanerex.android.remedy.prinolin.challenges.single_input

import app.tracking5.ChallengeEvents
import com.google.gson.Gson
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The single-input step: its main action answers the value entered, only once the input's own
 * validations pass, and otherwise shows the input's error.
 */
@RunWith(RobolectricTestRunner::class)
class SingleInputViewModelTest {

    /**
     * The pattern [0-9]{11} is matched against the whole value, so any non-digit character or any
     * other length fails.
     */
    private val model = SingleInputViewModelFactory(
        Gson().fromJson(
            """{"challenge":{"id":"c1","trackId":"c1","type":"ou_single_input","valmeVex":{"token":"t2",
               "main_action":{"id":"next","title":"Next"},"progress":{"current":1,"total":2},"input":{"id":"cuit","type":"ou_input","title":"CUIT","input_type":"numeric",
               "validations":[{"id":"v1","engine":{"type":"regular_expression","data":{"pattern":"[0-9]{11}"}},"error_message":"Eleven digits",
               "action_false":"show_error_component","components":[{"id":"cuit"}]}]}}},"flowStatus":"pending"}""",
            ChallengeResponse::class.java
        )
    ).create(SingleInputViewModel::class.java)

    @Test
    fun theMainActionAnswersAValidValueOnly() {
        model.completePending()
        val input = model.inputData.value!!

        // "20-12" has a dash and only four digits, so the rule fails.
        input.value = "20-12"
        model.onAction(ChallengeEvents.challengeOpened())
        // Nothing is answered, and the single action published carries the rule's error_message.
        assertNull(model.snackMessages.value)
        assertEquals("Eleven digits", model.actions.value!!.single().reason)

        // Eleven digits pass, and the answer uses the input's id "cuit" as its key.
        input.value = "20123456789"
        model.onAction(ChallengeEvents.challengeOpened())
        assertEquals("""{"token":"t2","cuit":"20123456789"}""", model.snackMessages.value)
    }
}
