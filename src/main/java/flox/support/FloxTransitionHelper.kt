/*
 * Wraps FloxTransition in an instance that passes the nullable data through to it unchanged.
 */
package flox.support

import android.app.Activity
import com.quanerex.android.flox.FloxTransition

class FloxTransitionHelper {

    fun runTransition(data: String?, activity: Activity) {
        FloxTransition.overrideCloseTransition(data, activity)
    }
}
