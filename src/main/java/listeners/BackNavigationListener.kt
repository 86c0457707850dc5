package listeners

import android.app.Activity
import android.view.View

/**
 * Back arrow: goes back as the device's back key does.
 */
class BackNavigationListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
