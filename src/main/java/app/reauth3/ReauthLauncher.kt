/*
 * Starts re-authentication by handing the activity, operation details and request code to a
 * navigator it creates itself.
 */
package app.reauth3

import android.app.Activity
import com.quanerex.android.security.native_reauth.domain.OperationInformation

class ReauthLauncher {
    private val navigator = ReauthNavigator()

    fun launch(activity: Activity, operationInformation: OperationInformation, requestCode: Int){
        navigator.startReauth(activity, operationInformation, requestCode)
    }
}
