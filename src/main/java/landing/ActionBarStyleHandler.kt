/*
 * Turns a back-style string into an action bar action and applies it to the landing activity. When
 * the activity has no back style yet, it registers a new toolbar behaviour built with that action.
 * Otherwise it adds the action to the existing action bar component.
 */
package landing

import android.annotation.SuppressLint
import app.webkit.toolbar.BackStyleHelper
import com.quanerex.android.action.bar.ActionBarComponent
import com.quanerex.android.action.bar.normal.ActionBarBehaviour
import com.quanerex.android.mivitra.landing.WebkitLandingActivity

private typealias Action = ActionBarComponent.Action

internal class ActionBarStyleHandler : WebkitLandingListener {
    @SuppressLint("RestrictedApi")
    override fun onLandingRequested(
        webkitLandingActivity: WebkitLandingActivity,
        newBackStyle: String
    ) {
        val action = getAction(newBackStyle)
        if (webkitLandingActivity.backStyle == null) {
            val builder = ActionBarBehaviour.Builder().withAction(action).build()
            webkitLandingActivity.addToolbarBehaviour(builder)
        } else {
            // If actionBarComponent is null, the action is dropped and nothing changes.
            webkitLandingActivity.actionBarComponent?.let {
                it.addAction(action)
            }
        }
    }

    private fun getAction(value: String): Action {
        val validBackStyle = BackStyleHelper(value).backStyle
        return Action.valueOf(validBackStyle)
    }
}
