/*
 * Fails input unless the whole string matches the remote pattern, which is compiled again on each
 * call.
 */
package app.validation3

import com.quanerex.android.remedy.dtos.RemoteValidation
import java.util.regex.Pattern

object RegexValidator : Validator {
	override fun validate(userInput: String, remoteValidation: RemoteValidation): Boolean {
		return !Pattern.compile(remoteValidation.data.pattern).matcher(userInput).matches()
	}
}
