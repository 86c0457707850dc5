/*
 * Click listener that finishes its activity without going through back handling.
 */
package listeners

import android.app.Activity
import android.view.View

/**
 * Close: ends the activity.
 */
class CloseNavigationListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
