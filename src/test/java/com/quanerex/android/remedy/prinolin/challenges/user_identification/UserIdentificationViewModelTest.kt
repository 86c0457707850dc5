/*
 * Builds the identification step with one step-level rule requiring some input. Each of its two
 * kinds, dni and cuit, carries its own digit rule. selectIdentificationType switches which kind's
 * rules check the input. onInputChanged runs them, publishing an action with each failing rule's
 * message. onAction sends the number and the kind only once every rule passes. The shown list
 * records each published reason in order, so clearing it isolates the errors of one call.
 */
package com.quanerex.android.remedy.prinolin.challenges.user_identification

import app.tracking5.ChallengeEvents
import com.google.gson.Gson
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The identification step: the number typed is checked by the rules of the kind picked, and the
 * main action answers the number and the kind once the step's rules pass.
 */
@RunWith(RobolectricTestRunner::class)
class UserIdentificationViewModelTest {

    /**
     * Builds one regular_expression rule on component "doc". Its id is taken from the pattern, so
     * distinct patterns give distinct ids.
     */
    private fun rule(pattern: String, message: String) = """{"id":"v-$pattern","engines":[{"type":"regular_expression",
        "data":{"pattern":"$pattern","components":[{"id":"doc"}]}}],"error_message":"$message","action_false":"show_error_component","components":[{"id":"doc"}]}"""

    /**
     * The step rule ".+" fails only on empty input. The dni kind requires eight digits and the
     * cuit kind eleven.
     */
    private val model = UserIdentificationViewModelFactory(
        Gson().fromJson(
            """{"challenge":{"id":"c1","trackId":"c1","type":"ou_user_identification","valmeVex":{"token":"t3",
               "main_action":{"id":"next","title":"Next"},"progress":{"current":2,"total":3},"validations":[${rule(".+", "Enter your number")}],
               "user_identification_input":{"id":"doc","type":"ou_input","title":"Document","input_type":"numeric","items":[
                 {"label":"DNI","value":"dni","validations":[${rule("[0-9]{8}", "Eight digits")}]},
                 {"label":"CUIT","value":"cuit","validations":[${rule("[0-9]{11}", "Eleven digits")}]}]}}},"flowStatus":"pending"}""",
            ChallengeResponse::class.java
        )
    ).create(UserIdentificationViewModel::class.java)

    /** The errors the screen is handed, in order. */
    private val shown = mutableListOf<String?>().also { shown ->
        model.actions.observeForever { actions -> actions.forEach { shown.add(it.reason) } }
    }

    @Test
    fun theNumberIsCheckedByTheKindPickedAndAnsweredWithIt() {
        model.completePending()
        val step = model.stateLiveData.value!!
        // The filters follow the order of the items, so the first is dni and the second is cuit.
        val (dni, cuit) = step.input.filters

        model.selectIdentificationType(cuit)
        shown.clear()
        // Eight digits fail cuit's eleven-digit rule, and that is the only error shown.
        model.onInputChanged("12345678")
        assertEquals(listOf("Eleven digits"), shown)

        model.selectIdentificationType(dni)
        // Switching the kind keeps the validation state bound to the input "doc".
        assertEquals("doc", step.validationState.id)
        shown.clear()
        model.onInputChanged("12345678")
        // The same eight digits pass under dni, so no reason is published.
        assertTrue(shown.isEmpty())
        model.onAction(ChallengeEvents.challengeOpened())
        // The answer uses fixed keys for the number and the kind, not the input's id "doc", and
        // the kind is sent as its value "dni".
        assertEquals("""{"token":"t3","user_identification_number":"12345678","user_identification_type":"dni"}""",
            model.snackMessages.value)
    }

    @Test
    fun nothingIsAnsweredWhileTheStepsRulesFail() {
        model.completePending()
        // The first filter, dni, is picked, but nothing is typed, so the step rule ".+" fails and
        // the answer is held back.
        model.selectIdentificationType(model.stateLiveData.value!!.input.filters[0])
        model.onAction(ChallengeEvents.challengeOpened())
        assertNull(model.snackMessages.value)
        assertEquals("Enter your number", shown.last())
    }
}
