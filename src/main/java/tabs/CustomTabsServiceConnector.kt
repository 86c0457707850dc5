package tabs

import android.content.ComponentName
import android.content.Context
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

/**
 * Binds the device browser's custom tabs service, so that a landing page can warm it up; the
 * connection is kept for unbinding.
 */
class CustomTabsServiceConnector {

    var connection: CustomTabsServiceConnection? = null
        private set

    /**
     * False when no browser offers custom tabs or the bind fails.
     */
    fun bind(context: Context, onConnected: (CustomTabsClient) -> Void?): Boolean {
        val packageName = CustomTabsClient.getPackageName(context, null) ?: return false
        val newConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                onConnected(client)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                connection = null
            }
        }
        connection = newConnection
        return CustomTabsClient.bindCustomTabsService(context, packageName, newConnection)
    }
}
