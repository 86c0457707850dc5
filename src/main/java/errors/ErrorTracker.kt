package errors

import android.view.View
import android.view.ViewGroup
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import errorinfo.PlayCoreErrorInfo
import errorscreen.ErrorScreenHelper

/**
 * Shows the full screen error of a failed operation in its root view, reporting it to the crash
 * tracker where the operation can't go on.
 */
object ErrorTracker {
    private const val SCOPE = "security"

    val clientErrorRange = 400..499
    val serverErrorRange = 500..599

    @JvmStatic
    fun showError(root: ViewGroup, errorCode: Int?, className: String, errorCategory: String?, listener: View.OnClickListener?) {
        ErrorScreenHelper.showErrorScreen(root, listener, PlayCoreErrorInfo(SCOPE, errorCode?.toString() ?: "", className, errorCategory))
    }

    @JvmStatic
    fun showClose(root: ViewGroup, listener: View.OnClickListener?) {
        ErrorScreenHelper.showErrorScreen(root, listener)
    }

    @JvmStatic
    fun trackError(root: ViewGroup, errorCode: Int, className: String, message: String, listener: View.OnClickListener?) {
        CrashTracker.logException(TrackableException("$className: $message"))
        showError(root, errorCode, className, null, listener)
    }
}
