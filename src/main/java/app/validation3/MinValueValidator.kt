/*
 * Fails blank or non-numeric input, or a number below the remote min.
 */
package app.validation3

import text.StringUtils
import com.quanerex.android.remedy.dtos.RemoteValidation

object MinValueValidator : Validator {
	override fun skipsEmpty(): Boolean {
		return true
	}

	override fun validate(userInput: String, remoteValidation: RemoteValidation): Boolean {
		// For example, with min 5, "3" fails and "5" passes; when there is no min, numeric input
		// always passes.
		return userInput.trim().isEmpty() || !StringUtils.isNumeric(userInput) || remoteValidation.data.min != null && userInput.toFloat() < remoteValidation.data.min!!.toFloat()
	}
}
