/*
 * Opens the re-authentication screen for a result, passing the operation to confirm as an intent
 * extra.
 */
package app.reauth3

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.ui.ReauthActivity

class ReauthNavigator {

    fun createIntent(context: Context) =
        Intent(context, ReauthActivity::class.java)

    fun startReauth(activity: Activity, operationInformation: OperationInformation, requestCode: Int) {
        createIntent(activity).apply {
            putExtra(OPERATION_INFORMATION_EXTRAS_KEY, operationInformation)
            // Reorder-to-front brings an already running ReauthActivity to the top instead of
            // stacking a second one.
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }.also {
            // The outcome returns through the calling activity's onActivityResult under this
            // requestCode.
            activity.startActivityForResult(it, requestCode)
        }
    }

    private companion object {
        const val OPERATION_INFORMATION_EXTRAS_KEY = "operation.information"
    }
}
