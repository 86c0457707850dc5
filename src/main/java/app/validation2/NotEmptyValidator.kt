/*
 * Accepts any input with at least one character, including whitespace.
 */
package app.validation2

import app.validation.Validator

class NotEmptyValidator : Validator {

    override fun validate(input: String): Boolean {
        return input.isNotEmpty()
    }

}
