/*
 * Registers the open-link behaviour under the action name "open_external_url".
 */
package app.navigation.actions

import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.OpenLinkAction

class OpenExternalUrlAction : OpenLinkAction() {

    override val action = "open_external_url"
}
