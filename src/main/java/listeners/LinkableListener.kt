package listeners

import app.customtabs.AccessoryEvent

/**
 * A screen that opens the links tapped in its content, or opens them and closes itself.
 */
interface LinkableListener {
    fun onLinkClick(linkable: AccessoryEvent)

    fun onFinishLinkClick(linkable: AccessoryEvent)
}
