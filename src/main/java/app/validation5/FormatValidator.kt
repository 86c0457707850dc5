/*
 * Defines the single-method contract that checks or transforms a piece of user input.
 */
package app.validation5

import com.quanerex.android.remedy.dtos.FormatValidation

interface FormatValidator {
    fun validate(userInput: String, returnValue: String, formatValidation: FormatValidation, charPosition: Int): String
}
