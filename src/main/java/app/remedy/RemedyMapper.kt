/*
 * Converts an AccessoryEvent into a NavigationRequest, copying its type, its link and four
 * navigation flags unchanged.
 */
package app.remedy

import app.customtabs.AccessoryEvent
import app.navigation3.NavigationRequest

object RemedyMapper {
	@JvmStatic
	fun map(remedy: AccessoryEvent): NavigationRequest =
		NavigationRequest.Builder(remedy.type, remedy.link).apply {
			clearStack(remedy.clearStack)
			modal(remedy.modal)
			removeTransition(remedy.removeTransition)
			finish(remedy.finish)
		}.build()
}
