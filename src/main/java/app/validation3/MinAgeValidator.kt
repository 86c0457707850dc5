/*
 * Reports a failure when KycAgeValidator.isMinAgeValid rejects the input against the remote min,
 * which is truncated to Int.
 */
package app.validation3

import com.quanerex.android.remedy.dtos.RemoteValidation
import com.quanerex.android.remedy.validators.kyc.local.KycAgeValidator

object MinAgeValidator : Validator {
	/**
	 * Blank input always fails; when there is no min, any other input passes.
	 */
	override fun validate(userInput: String, remoteValidation: RemoteValidation): Boolean =
		userInput.trim().isEmpty() || remoteValidation.data.min != null && !KycAgeValidator.isMinAgeValid(
			userInput, remoteValidation.data.min!!.toInt()
		)

}
