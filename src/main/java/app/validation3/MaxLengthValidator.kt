/*
 * Fails input longer than the remote max. For example, max 5 rejects "abcdef" but accepts "abcde",
 * and no max means a pass.
 */
package app.validation3

import com.quanerex.android.remedy.dtos.RemoteValidation

object MaxLengthValidator : Validator {
	override fun validate(userInput: String, remoteValidation: RemoteValidation): Boolean =
		remoteValidation.data.max != null && userInput.length > remoteValidation.data.max!!.toInt()
}
