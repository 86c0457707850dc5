package com.quanerex.android.remedy.dtos

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A form field's rules as the server sends them: remote validations run by priority and the
 * first one the value fails gives the message; a field that isn't required passes; a local
 * identity field checks its number and names the case in its message.
 */
@RunWith(RobolectricTestRunner::class)
class InputModelValidationTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun field(json: String): InputModel =
        InputModel.convertInputList(listOf(Gson().fromJson(json, Input::class.java))).single()

    private val remote = """{"type":"alias","title":"Alias","validation_type":"remote","editable":true,"required":true,
        "validations":[
          {"type":"regular_expression","data":{"pattern":"[0-9]+"},"error_message":"Digits only","priority":2},
          {"type":"min-length","data":{"min":"4"},"error_message":"Four at least","priority":1}]}"""

    @Test
    fun remoteValidationsRunByPriorityAndTheFirstFailureGivesTheMessage() {
        val alias = field(remote)
        assertFalse(alias.validateInputModel("ab", context))
        assertEquals("Four at least", alias.modelErrorMessage)

        assertFalse(alias.validateInputModel("abcd", context))
        assertEquals("Digits only", alias.modelErrorMessage)

        assertTrue(alias.validateInputModel("1234", context))
    }

    @Test
    fun aFieldThatIsNotRequiredPassesItsRemoteValidations() {
        assertTrue(field(remote.replace("\"required\":true", "\"required\":false")).validateInputModel("ab", context))
    }

    @Test
    fun anIdentityFieldChecksItsNumberAndNamesTheCaseInItsMessage() {
        val cuit = field("""{"type":"identity","validation_type":"local","validation_case":"cuil-cuit","editable":true,"required":true}""")
        assertFalse(cuit.validateInputModel("20-12345678-0", context))
        assertEquals("Check your cuil-cuit: it does not look right.", cuit.modelErrorMessage)
        assertTrue(cuit.validateInputModel("20-12345678-6", context))
    }
}
