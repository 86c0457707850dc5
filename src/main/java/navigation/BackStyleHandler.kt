package navigation

import com.quanerex.android.action.bar.ActionBarComponent
import com.quanerex.android.mivitra.landing.WebkitLandingActivity

/**
 * Shows a landing page's back style (arrow, cross, menu or none) as the action bar's navigation
 * item.
 */
fun interface BackStyleHandler {

    fun apply(landing: WebkitLandingActivity, backStyle: String)
}

object BackStyleHandlers {

    @JvmStatic
    fun create() = BackStyleHandler { landing, backStyle ->
        val action = when (backStyle) {
            "cross" -> ActionBarComponent.Action.CLOSE
            "menu" -> ActionBarComponent.Action.NAVIGATION
            "none" -> ActionBarComponent.Action.NONE
            else -> ActionBarComponent.Action.BACK
        }
        landing.actionBarComponent?.setActionItem(action.create())
    }
}
