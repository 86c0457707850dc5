/*
 * Maps a remote validator type string to its singleton validator, with "min-date" going to
 * MinAgeValidator; unknown types get NoOpValidator and never fail.
 */
package app.validation3

object ValidatorFactory {
	fun forType(validatorType: String): Validator {
		return when (validatorType) {
			"min-length" -> MinLengthValidator
			"max-value" -> MaxValueValidator
			"min-date" -> MinAgeValidator
			"min-value" -> MinValueValidator
			"max-length" -> MaxLengthValidator
			"max-date" -> MaxAgeValidator
			"regular_expression" -> RegexValidator
			else -> NoOpValidator
		}
	}
}
