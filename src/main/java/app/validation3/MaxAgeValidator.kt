/*
 * Reports a failure when KycAgeValidator.isMaxAgeValid rejects the input against the remote max,
 * which is truncated to Int.
 */
package app.validation3

import com.quanerex.android.remedy.dtos.RemoteValidation
import com.quanerex.android.remedy.validators.kyc.local.KycAgeValidator

object MaxAgeValidator : Validator {
	/**
	 * Blank input always fails; when there is no max, any other input passes.
	 */
	override fun validate(userInput: String, remoteValidation: RemoteValidation): Boolean =
		userInput.trim().isEmpty() || remoteValidation.data.max != null && !KycAgeValidator.isMaxAgeValid(
			userInput, remoteValidation.data.max!!.toInt()
		)
}
