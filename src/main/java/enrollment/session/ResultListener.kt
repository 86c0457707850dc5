/*
 * Callback for a session's login result, or an error with its notification type and reason.
 */
package enrollment.session

import core.result2.Result2
import core.result2.LoginStatus

interface ResultListener {
    fun onResult(result: Result2<out LoginStatus>)
    fun onError(notificationType: String, reason: String)
}
