/*
 * Creates the review step through its factory from a challenge whose valmeVex payload each test
 * supplies. completePending publishes the explanation and the review list. setPending marks the
 * step pending and sends the confirmation as the answer. A payload without a token raises the
 * error dialog flag as soon as the model is created.
 */
package com.quanerex.android.remedy.prinolin.challenges.review

import com.google.gson.Gson
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The review step as its factory builds it from the server's challenge: it publishes what to
 * review, and its confirmation is the answer sent back with the step's token.
 */
@RunWith(RobolectricTestRunner::class)
class OUReviewViewModelTest {

    /**
     * The payload is spliced in as the whole valmeVex object, so each test writes only the fields
     * of the step itself.
     */
    private fun review(payload: String) = OUReviewViewModelFactory(
        Gson().fromJson(
            """{"challenge":{"id":"c1","trackId":"c1","type":"ou_review","valmeVex":$payload},"flowStatus":"pending"}""",
            ChallengeResponse::class.java
        )
    ).create(OUReviewViewModel::class.java)

    @Test
    fun theConfirmationIsAnsweredWithTheStepsToken() {
        val model = review(
            """{"token":"t1","explanation":{"title":"Check your data"},"main_action":{"id":"confirm","title":"Confirm"},
               "review_list":{"id":"details","items":[{"title":"Store","ordinal":1,"items":[{"id":"name","title":"Name","value":"Kiosk","ordinal":1}]}]}}"""
        )
        // The explanation's title and the first item's value of the first review group come
        // straight from the payload.
        model.completePending()
        assertEquals("Check your data", model.explanationLiveData.value!!.title)
        assertEquals("Kiosk", model.reviewDataLiveData.value!!.reviewList.items[0].items[0].value)

        // The test expects setPending both to set isPending and to send the answer: the token plus
        // confirm true.
        model.setPending()
        assertTrue(model.isPending)
        assertEquals("""{"token":"t1","confirm":true}""", model.snackMessages.value)
    }

    @Test
    fun aChallengeWithoutATokenShowsTheErrorScreen() {
        // This payload has no token. The error flag is already true right after creation, before
        // completePending is called.
        val model = review("""{"main_action":{"id":"confirm","title":"Confirm"},"review_list":{"id":"details","items":[]}}""")
        assertEquals(true, model.errorDialogFlag.value)
        // Even after completePending, nothing is published for this challenge.
        model.completePending()
        assertNull(model.explanationLiveData.value)
    }
}
