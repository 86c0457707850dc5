/*
 * Contract for checking a string; true means the input is accepted.
 */
package app.validation

interface Validator {
    fun validate(input: String): Boolean
}
