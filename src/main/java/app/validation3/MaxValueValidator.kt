/*
 * Fails blank or non-numeric input, or a number above the remote max.
 */
package app.validation3

import text.StringUtils
import com.quanerex.android.remedy.dtos.RemoteValidation

object MaxValueValidator : Validator {
	override fun skipsEmpty(): Boolean = true
	/**
	 * For example, with max 10, "12" fails and "10" passes; when there is no max, numeric input
	 * always passes.
	 */
	override fun validate(userInput: String, remoteValidation: RemoteValidation): Boolean =
		userInput.trim().isEmpty() || !StringUtils.isNumeric(userInput) || remoteValidation.data.max != null && userInput.toFloat() > remoteValidation.data.max!!.toFloat()
}
