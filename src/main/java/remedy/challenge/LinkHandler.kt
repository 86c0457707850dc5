package remedy.challenge

import app.customtabs.AccessoryEvent

/**
 * Takes the links that a remedy screen's buttons, rows and footers open. A screen chosen with
 * selectLinkable and one found with onLinkable reach the view model's link stream; the action
 * view model hears them as dispatched and received events.
 */
interface LinkHandler {
    fun onLinkable(linkable: AccessoryEvent) = onEventReceived(linkable)

    fun selectLinkable(linkable: AccessoryEvent) = onEventDispatched(linkable)

    fun onEventReceived(event: AccessoryEvent) {}

    fun onEventDispatched(event: AccessoryEvent) {}

    fun handleEvent(event: AccessoryEvent) = selectLinkable(event)

    fun handleAction(event: AccessoryEvent) = selectLinkable(event)
}
