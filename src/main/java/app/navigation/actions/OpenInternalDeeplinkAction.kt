/*
 * Registers the push navigation behaviour under the action name "open_internal_deeplink".
 */
package app.navigation.actions

import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.PushAction

class OpenInternalDeeplinkAction : PushAction() {

    override val action = "open_internal_deeplink"
}
