/*
 * Never reports a failure, so any input passes.
 */
package app.validation3

import com.quanerex.android.remedy.dtos.RemoteValidation

object NoOpValidator : Validator {
	override fun validate(userInput: String, remoteValidation: RemoteValidation): Boolean = false
}
