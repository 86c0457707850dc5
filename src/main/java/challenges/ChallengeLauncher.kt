package challenges

import android.app.Activity
import android.content.Intent
import com.quanerex.android.security.security_preferences.TransactionInfo
import com.quanerex.android.userbiometric.LockScreenActivity

/**
 * Starts the device lock challenge for a transaction; its result code comes back to the caller.
 */
class ChallengeLauncher {
    fun startActivityForResult(activity: Activity, transactionInfo: TransactionInfo, requestCode: Int) {
        val intent = Intent(activity, LockScreenActivity::class.java).putExtra(TRANSACTION_INFO, transactionInfo)
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        const val TRANSACTION_INFO = "transaction_info"
    }
}
