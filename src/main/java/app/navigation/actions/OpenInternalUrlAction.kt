/*
 * Registers the in-app browser behaviour under the action name "open_internal_url".
 */
package app.navigation.actions

import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenInAppBrowserAction

class OpenInternalUrlAction : OpenInAppBrowserAction() {

    override val action = "open_internal_url"
}
