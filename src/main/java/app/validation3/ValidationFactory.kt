package app.validation3

import com.quanerex.android.remedy.dtos.RemoteValidation
import com.quanerex.android.remedy.dtos.ValidationErrorMessage

/**
 * Runs a field's remote validations in the order given; the first that the value fails gives its
 * error message and style, and a value that passes them all gives no message.
 */
object ValidationFactory {

	fun validate(validations: List<RemoteValidation>?, value: String?): ValidationErrorMessage =
		makeValidation(validations.orEmpty(), value.orEmpty())

	fun makeValidation(validations: List<RemoteValidation>, value: String): ValidationErrorMessage {
		for (validation in validations) {
			val validator = ValidatorFactory.forType(validation.type.orEmpty())
			if (value.isEmpty() && validator.skipsEmpty()) continue
			if (validator.validate(value, validation)) {
				return ValidationErrorMessage(validation.errorMessage, validation.style)
			}
		}
		return ValidationErrorMessage(null)
	}
}
