/*
 * Fails input shorter than the remote min. For example, min 3 rejects "ab" and accepts "abc", and
 * empty input fails whenever min is above 0.
 */
package app.validation3

import com.quanerex.android.remedy.dtos.RemoteValidation

object MinLengthValidator : Validator {
	override fun validate(userInput: String, remoteValidation: RemoteValidation): Boolean =
		remoteValidation.data.min != null && userInput.length < remoteValidation.data.min!!.toInt()
}
