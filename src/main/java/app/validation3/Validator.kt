package app.validation3

import com.quanerex.android.remedy.dtos.RemoteValidation

interface Validator {
	/**
	 * Defaults to false; here only MaxValueValidator and MinValueValidator return true.
	 */
	fun skipsEmpty(): Boolean = false

	// Returns true when the input fails the validation.
	fun validate(userInput: String, remoteValidation: RemoteValidation): Boolean
}
